/*
 * Home screen that shows album categories in a three-column grid, loaded page by page from the
 * API, and binds to the playback service for the player bar and auto-advance. At start, initData
 * binds the player, requests page 1 and runs the version check. The version result picks a
 * forced-update dialog, an optional-update dialog, or a call to firstPop, which opens the home
 * popup when the server reports status "1". The pages field is shared between the first load and
 * pull-up loading and only advances on a successful page. The back key opens a custom exit dialog
 * instead of closing the screen.
 */
package com.quarero.girlknow.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.quarero.girlknow.R;
import com.quarero.girlknow.TinberApplication;
import com.quarero.girlknow.api.rep.CachedApiClient;
import com.quarero.girlknow.api.resp.checkversion.GetCheckVersionResp;
import com.quarero.girlknow.api.resp.honepop.GetHomePopResp;
import com.quarero.girlknow.api.resp.program.GetTopAodResp;
import com.quarero.girlknow.api.resp.program.OverProgram;
import com.quarero.girlknow.api.resp.program.TopAodCategory;
import com.quarero.girlknow.base.BaseDataBindingActivity;
import com.quarero.girlknow.base.download.ProgramCacheHelper;
import com.quarero.girlknow.base.recycler.DataBindingRecyclerAdapter;
import com.quarero.girlknow.base.recycler.DividerItemDecoration;
import com.quarero.girlknow.databinding.ActivityHomeBinding;
import com.quarero.girlknow.player.PlayerCallback;
import com.quarero.girlknow.player.PlayerHelper;
import com.quarero.girlknow.preference.player.PlayerSettings;
import com.quarero.girlknow.ui.album.AlbumDetailsActivity;
import com.quarero.girlknow.ui.dialog.DialogUpdateVersion;
import com.quarero.girlknow.ui.dialog.HomeDialogActivity;
import com.quarero.girlknow.ui.mine.download.MyDownLoadActivity;
import com.quarero.girlknow.ui.setting.AdapterEvent;
import com.quarero.girlknow.ui.setting.SettingActivity;
import com.quarero.girlknow.utils.ApkDownLoad;
import com.quarero.girlknow.utils.OnlyToast;
import com.quarero.girlknow.view.pulltorefresh.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.utils.SystemTool;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lifecycle order matters here: initWidget builds the adapter and listeners that the request
 * callbacks started in initData write into.
 */
public class HomeActivity extends BaseDataBindingActivity<ActivityHomeBinding> {
    /**
     * Album categories are appended one page at a time by addAll, and the list is cleared only
     * when page 1 fails.
     */
    private DataBindingRecyclerAdapter<TopAodCategory> mAodAdapter;
    /**
     * Created and bound in initData and unbound in onDestroy; the player callback uses it to jump
     * to the next track index.
     */
    private PlayerHelper mPlayerHelper;
    /**
     * This is the next page to request. It starts at 1 and is incremented only when a response has
     * returnCD 1, so after an error or end-of-list the next pull-up asks for the same page again.
     */
    private int pages = 1;
    private int refreshTime = 0;
    private int times = 0;
    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {
        super.initData();
        // mCallback is a field initialised when the activity is constructed, so it is already set
        // when it is handed to the helper here.
        mPlayerHelper = new PlayerHelper(this, mCallback);
        mPlayerHelper.bindPlayService();

        reqGetTopAod(pages);

        // The version check runs alongside the first page request; its result decides whether
        // firstPop runs, so the home popup never appears on top of an update dialog.
        CheckVersion();//检查更新

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mDataBinding.aodRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mDataBinding.titleBar.setTitleTextView(R.string.app_name);
        mDataBinding.titleBar.setLeftImageView(R.drawable.set, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        mDataBinding.titleBar.setRightImageView(R.drawable.download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HomeActivity.this, MyDownLoadActivity.class);
                // With CLEAR_TOP, an existing download screen in the task is brought back, and the
                // screens above it are removed instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        mDataBinding.aodRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and is filled later by reqGetTopAod through addAll or
        // cleared through refresh(null).
        mAodAdapter = new DataBindingRecyclerAdapter<TopAodCategory>(null, R.layout.item_pickd_aod, 28);
        mDataBinding.aodRecyclerView.setAdapter(mAodAdapter);
        // A 3-column grid whose vertical scrolling is disabled, so scrolling and the pull-up
        // gesture are handled by the enclosing radioScrollview.
        mDataBinding.aodRecyclerView.setLayoutManager(new GridLayoutManager(this, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAodAdapter.setOnItemClickListener(new DataBindingRecyclerAdapter.OnItemClickListener<TopAodCategory>() {
            @Override
            public void onItemClick(int position, TopAodCategory model) {
                openAodDetailActivity(model);
            }
        });

        mDataBinding.playerBar.bindService();
        // Pull-up starts enabled; reqGetTopAod turns it off when the server answers returnCD -1
        // and back on after a successful page.
        mDataBinding.radioScrollview.setCanpullUP(true);
        mDataBinding.radioPullToRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Passes the current value of pages, which onNext has already advanced past the
                // last page that loaded.
                reqGetTopAod(pages);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both bindings made in initData and initWidget.
        mPlayerHelper.unbindPlayService();
        mDataBinding.playerBar.unbindService();

    }



    private void openAodDetailActivity(TopAodCategory data) {
        Intent intent = new Intent(this, AlbumDetailsActivity.class);
        intent.putExtra("topAod", data);
        startActivity(intent);
    }



    private void reqGetTopAod(final int page) {
        // The network call runs on the io scheduler and results come back on the main thread, so
        // every callback below can touch views. The base class's lifecycle binding is composed in
        // first.
        CachedApiClient.getApiService().getAlbumList(page,  4)
                .compose(this.<GetTopAodResp>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetTopAodResp>() {
                    @Override
                    public void onCompleted() {
                        // Completion reports 0 to the refresh layout and onError reports 1, so the
                        // layout gets a different result for each path.
                        mDataBinding.radioPullToRefreshView.loadmoreFinish(0);
                        // Only pages after the first nudge the scroll view down by 120 pixels. The
                        // scroll is posted so it runs after this callback returns.
                        if (page > 1) {
                            mDataBinding.radioScrollview.post(new Runnable() {

                                @Override
                                public void run() {
                                    mDataBinding.radioScrollview.smoothScrollBy(0, 120);
                                }
                            });
                        }
                        onRequestFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDataBinding.radioPullToRefreshView.loadmoreFinish(1);
                        // A failed first page empties the grid, while a failed later page keeps
                        // the items already shown.
                        if (page == 1) {
                            mAodAdapter.refresh(null);
                        }
                        onRequestFinish();
                    }

                    @Override
                    public void onNext(GetTopAodResp getTopAodResp) {
                        // returnCD 1 sets the banner, advances pages and appends albums. -1
                        // disables pull-up. Any other code changes nothing. For example, after two
                        // good pages pages is 3; if page 3 returns -1, pull-up is turned off and,
                        // since pages is above 1, the last-page toast is shown.
                        if (getTopAodResp.getReturnCD()==1){
                            mDataBinding.setImage(getTopAodResp.getData().getBanner().getImage_url());
                        pages++;
                        mAodAdapter.addAll(getTopAodResp.getData().getAlbum());
                        mDataBinding.radioScrollview.setCanpullUP(true);
                    } else if(getTopAodResp.getReturnCD()==-1){
                            mDataBinding.radioScrollview.setCanpullUP(false);
                            if (pages > 1) {
                                OnlyToast.show("已经到最后一页了");
                            }
                        }
                    }
                });
    }

    /**
     * 点击返回按钮时弹出提示框
     */
    private void signout() {

        // The content view is replaced after show() because AlertDialog installs its own layout
        // when first shown, which would otherwise override the custom one.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Style)
                .create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_prompt);
        // The dialog cannot be cancelled, so only its three buttons close it.
        dialog.setCancelable(false);

        final Button cancelButton = window.findViewById(R.id.cancelButton);
        final Button minimizeButton = window.findViewById(R.id.minimizeButton);
        final Button determineButton = window.findViewById(R.id.determineButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        minimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the launcher's home screen, which sends the app to the background while
                // leaving this activity alive.
                Intent startMain = new Intent(
                        "android.intent.action.MAIN");
                startMain.addCategory("android.intent.category.HOME");
                startActivity(startMain);
                dialog.dismiss();
            }
        });
        determineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AdapterEvent carrying the map {0: true} is posted before every activity is
                // finished and the process exits, so subscribers receive it while still running.
                Map<Integer, Boolean> flag = new HashMap<Integer, Boolean>();
                flag.put(0, true);
                EventBus.getDefault().post(new AdapterEvent(flag));
                TinberApplication
                        .getInstance().finishAllActivity();
                System.exit(0);
                dialog.dismiss();
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // For back, super is skipped and false is returned, so the default back handling is
            // not started from this key press and the exit dialog decides what happens.
            case KeyEvent.KEYCODE_BACK:
                signout();
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * Reached only after the version check ends in an error, reports no update, or the user picks
     * the "later" button in the optional-update dialog.
     */
    private void firstPop() {
        CachedApiClient.getApiService().firstPop(4)
                .compose(this.<GetHomePopResp>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetHomePopResp>() {
                    @Override
                    public void onCompleted() {
                        onRequestFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestFinish();
                    }

                    @Override
                    public void onNext(GetHomePopResp resp) {
                        // The popup opens only when both returnCD is 1 and the status string
                        // equals "1"; errors and other values just finish the request.
                        if (resp.getReturnCD()==1){
                            if ("1".equals(resp.getData().getStatus())){
                                homedialog();
                            }

                        }

                    }
                });
    }

private  void  homedialog(){
    Intent intent=new Intent(HomeActivity.this, HomeDialogActivity.class);
    // CLEAR_TOP keeps repeated popups from stacking copies of the dialog activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);

}



    /**
     * Of these player callbacks, only onLoopPlayNext does anything; the others are empty.
     */
    private PlayerCallback.Stub mCallback = new PlayerCallback.Stub() {
        @Override
        public void onUiUpdated() {

        }

        @Override
        public void onPlayIndex(int index) {

        }

        @Override
        public void onProgessChanged(int progress, int duration) {

        }

        @Override
        public void onLoopPlayNext() {
            // Only last-play type 2 is handled; any other type does nothing when playback loops.
            switch (PlayerSettings.getLastPlayType()) {
                case 2:
                    OverProgram overProgram = PlayerSettings.getLastProgramInfo();
                    // The last program's position is found by program_id among the cached programs
                    // of its album. The next index wraps to 0 after the last one. For example,
                    // with 4 programs, index 3 gives 0 and index 1 gives 2. If the id is not
                    // found, index stays -1 and nothing is played.
                    List<OverProgram> programs = ProgramCacheHelper.getInstance().getProgramsByAlbumId(overProgram.getAlbum_id());
                    int index = -1;
                    for (int i = 0; i < programs.size(); i++) {
                        if (programs.get(i).getProgram_id().equals(overProgram.getProgram_id())) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        int nextIndex = index == programs.size() - 1 ? 0 : index + 1;
                        // The next program is saved as the last played before playback starts, so
                        // the next loop searches from it.
                        PlayerSettings.saveLastPlayProgram(programs.get(nextIndex));
                        mPlayerHelper.playIndex(nextIndex);
                    }
                    break;
            }
        }

        @Override
        public void onPlayStatusChanged(int status) {

        }
    };

///检查更新
private void CheckVersion(){
    // Sends the installed version name so the server can decide the update type.
    CachedApiClient.getApiService().CheckVersion(4, SystemTool.getAppVersionName(this))
            .compose(this.<GetCheckVersionResp>bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<GetCheckVersionResp>() {
                @Override
                public void onCompleted() {
                    onRequestFinish();
                }

                @Override
                public void onError(Throwable e) {
                    // A failed check still goes on to the home popup.
                    firstPop();
                    onRequestFinish();

                }

                @Override
                public void onNext(GetCheckVersionResp resp) {

                    // Type "2" shows the forced dialog and type "1" the optional one. Any other
                    // type, or a returnCD other than 1, goes straight to firstPop.
                    if (resp.getReturnCD()==1){
                        if (resp.getData().getType().equals("2")){//强制升级
                            showUpdateDialog(resp);

                        }else if (resp.getData().getType().equals("1")){
                            showUpdateAPPPromptDialog(resp);

                        }else {
                            firstPop();
                        }


                    }else {
                        firstPop();
                    }


                }
            });
}




    /**
     * In the optional-update dialog, the positive button continues to firstPop. The negative
     * button starts an ApkDownLoad from the response URL and does not show the popup.
     */
    public void showUpdateAPPPromptDialog(final GetCheckVersionResp getCheckVersionResp) {
        DialogUpdateVersion.Builder builder = new DialogUpdateVersion.Builder(this);
        builder.setTitle(R.string.update_title);//头部
        builder.setVersion("女生应该懂的事"+getCheckVersionResp.getData().getVersion());//显示内容
        builder.setMessage(getCheckVersionResp.getData().getDetail());//升级步骤

        builder.setPositiveButton(R.string.latest_yhzs,//晚点再说
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        firstPop();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.latest_ljgx,//立即更新
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context is used for the download task rather than the
                        // activity.
                        new ApkDownLoad(getApplicationContext(), getCheckVersionResp.getData().getUrl(),//filesUrl下载路径
                                "下载", "女生应该懂的事正在下载...").execute();//上面的文字描述
                        dialog.dismiss();
                    }
                });
        builder.create().show();//显示dialog
    }

    /**
     * In the forced-update dialog, one button dismisses the dialog and ends the process, and the
     * other starts the download. Neither button reaches firstPop, so the home popup is skipped.
     */
    public void showUpdateDialog(final GetCheckVersionResp getCheckVersionResp) {
        DialogUpdateVersion.Builder builder = new DialogUpdateVersion.Builder(this);
        builder.setTitle(R.string.update_title);//头部
        builder.setVersion("女生应该懂的事"+getCheckVersionResp.getData().getVersion());//显示内容
        builder.setMessage(getCheckVersionResp.getData().getDetail());//升级步骤
        builder.setPositiveButton(R.string.latest_gbyy,//关闭应用
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                });
        builder.setNegativeButton(R.string.latest_ljgx,//立即更新
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ApkDownLoad(getApplicationContext(),getCheckVersionResp.getData().getUrl(),//filesUrl下载路径
                                "下载", "女生应该懂的事正在下载...").execute();//上面的文字描述
                        dialog.dismiss();
                    }
                });
        builder.create().show();//显示dialog
    }


}
