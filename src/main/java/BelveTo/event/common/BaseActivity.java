/*
 * Abstract base for the app's screens. Its final lifecycle, click, key and result methods do
 * shared work and delegate to overridable do...Event hooks, so subclasses customize through those
 * hooks. onCreate reads intent extras, inflates the layout from getContentLayoutId and builds the
 * progress dialog. It also registers the activity in ApplicationKit's list, which goBack(screenId)
 * walks and onDestroy removes from. onResume may log in again after a dropped connection and then
 * refresh data. The navigation helpers pass a "backable" extra between screens, and sendRequest
 * shows the progress dialog that the shared listener hides when the request ends.
 */
package belveto.event.common;

import BelveTo.Common.BelveToApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.event.SimpleListener;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.network.NetworkKit;
import com.syrarel.acommon.ui.dialog.AbstractProgressDialog;
import com.syrarel.acommon.ui.layout.OnResizeListener;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.RequestDto;
import belveto.event.sharedpref.LoginUser;
import belveto.event.ui.HomeActivity;

/**
 * 父Activity
 */
public abstract class BaseActivity extends Activity implements Const, RefreshInterface, View.OnClickListener, OnResizeListener {

    public static int NO_LAYOUT = -1;

    //	Dialog共通
    protected AbstractProgressDialog mProgressDialog;

    //	日志标记
    protected final String TAG = getClass().getSimpleName();

    //	参数Bundle
    protected Bundle mBundle;
    //	参数Dto
    protected Serializable mParamDto;

    //	主Content视图
    protected View mContentView;

    //	初期化Complete设置
    protected final AtomicBoolean initComplete = new AtomicBoolean(Boolean.FALSE);

    /**
     * The intent's "backable" extra, false without one; read by StartActivityNoBack to decide the
     * forwarded "backable" flag.
     */
    private Boolean isBackAble = false;

    private ImageView Back = null;
    /**
     * Created with the instance, so it is bound to the Looper of the thread that constructs the
     * activity.
     */
    protected Handler mHandler = new Handler();

    //	请求结束后关闭进度框
    SimpleListener simpleListener = new SimpleListener() {
        // Runs when a request sent through sendRequest ends and hides the dialog shown there;
        // onCreate creates the dialog before any subclass hook can send a request.
        @Override
        public void onAfter() {
            super.onAfter();
            mProgressDialog.hide();
        }
    };

    /**
     *	Content视图的ID获取方法
     *
     *	@return		id
     */
    public abstract int getContentLayoutId();

    /**
     * 	父类的生命周期处理
     */
    @Override
    protected final void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Marks this activity as the application's current one at the very start of creation.
        EventApplication.i().SetCurrentActivity(this);
        // Reset to false on every creation; nothing in this class sets it to true.
        initComplete.set( Boolean.FALSE );

        // Intent参数获取
        if( getIntent() != null ){
            mBundle = getIntent().getExtras();
            if( mBundle != null ){
                // Stays null when the intent carries no extra under KEY_PARAMETER_DTO.
                mParamDto = getIntent().getExtras().getSerializable( KEY_PARAMETER_DTO );
                // True only when the previous screen put it there, as StartActivityWithBack always
                // does; StartActivityNoBack forwards it.
                isBackAble = mBundle.getBoolean( "backable", false );
            }
        }

        // 画面视图设定
        mContentView = createContentView( savedInstanceState );
        // createContentView can be overridden; by default it inflates getContentLayoutId.
        setContentView( mContentView );
        // Dialog初期化
        mProgressDialog = new CustomProgressDialogProxy(this);

        // The hook runs after the content view and progress dialog exist, so subclasses can look
        // up views and call sendRequest here. The activity is added to ApplicationKit's list only
        // after the hook returns.
        doCreateEvent( savedInstanceState );

        // 堆参照的保存，通过这个参照可以执行Activity的finish操作
        ApplicationKit.addActivity( this );
    }

    /**
     *	创建画面Content视图
     *
     *	@param savedInstanceState onCreate方法的参数
     *	@return content视图
     */
    protected View createContentView( Bundle savedInstanceState ){
        // Inflated with no parent, so the layout_ attributes on the layout's root element are
        // dropped; setContentView then places the view to fill the window.
        return this.getLayoutInflater().inflate( this.getContentLayoutId(), null );
    }

    /**
     *	Activity画面生成需要做的处理内容
     *
     *	@param savedInstanceState onCreate方法的参数
     */
    protected void doCreateEvent( Bundle savedInstanceState ){
        // Override
    }

    /**
     *	Activity再现时，默认的处理
     */
    @Override
    protected final void onResume() {
        super.onResume();
        try {
            // Reconnection is attempted only when this is not the first login, the API reports a
            // disconnect and the application reports itself executable.
            if ((!EventApplication.i().isFirstLogin()) &&
                    BelveToApi.IsDisconnected() && EventApplication.i().isExecutable()) {
                if (!NetworkKit.isGPRSOrWIFIConnected(this)) {
                    // The shown flag lives in the application object, so the toast appears once
                    // across all screens until something resets the flag.
                    if(!EventApplication.i().isMessageShowed()){
                        EventApplication.i().setMessageShowed(true);
                        MessageKit.showToast(this, "网络状况不佳，请稍后重试");
                    }
                } else {
                    ApiKit.login(this, new CallBackListener() {
                        @Override
                        public void doCallback(Object outData) {
                            // Once reconnected, a logged-in user gets messages and the alarm list
                            // reloaded, and a guest gets the red dot updated. Both paths then call
                            // RefreshData.
                            if (!BelveToApi.IsDisconnected()) {
                                if (EventApplication.i().IsLogined()) {
                                    ApiKit.getMyMessageFromServer(LoginUser.i().getUserId());
                                    ApiKit.loadAlarmEventListFromServer(BaseActivity.this);
                                }else {
                                    updateNewMessageCircle();
                                }//用户没有登陆，这时还要调用
                                RefreshData();
                            } else {
                                // If the API still reports a disconnect, the stored user is
                                // cleared and login is retried with no callback. On that path
                                // RefreshData is not called.
                                LoginUser.i().clear();
                                ApiKit.login(BaseActivity.this,null);
                            }
                        }
                    });
                }
            }
            // Runs whether or not a re-login was started and does not wait for the login callback,
            // so it cannot rely on refreshed data.
            doResumeEvent();
            MobclickAgent.onPageStart(getScreenId()); //统计页面
            MobclickAgent.onResume(this);
        } catch( Exception e ){
            // Any exception is logged and swallowed; steps after the failing one, such as the
            // analytics calls, are skipped.
            Log.e( TAG, "未知异常", e );
        }
    }

    /**
     *	Activity再现时需要做的处理内容
     */
    protected void doResumeEvent(){
        // Override
    }

    /**
     *	Activity画面再现时刷新数据的处理
     */
    @Override
    public void RefreshData() {
        //Override
    }

    /**
     * 	Activity被中断时，默认的处理
     */
    @Override
    protected final void onPause() {
        super.onPause();
        try {
            // The hook runs before the page-end and pause analytics calls, and an exception in it
            // skips both.
            doPauseEvent();
            MobclickAgent.onPageEnd(getScreenId());// 保证 onPageEnd 在onPause 之前调用
            MobclickAgent.onPause( this );
        } catch( Exception e ){
            Log.e( TAG, "未知异常", e );
        }
    }

    /**
     *	Activity被中断时需要做的处理内容
     */
    protected void doPauseEvent(){
        // Override
    }

    /**
     *	返回功能的处理
     */
    public void goBack(){
        ApplicationKit.finish( this );
    }

    /**
     *	标签页在某个画面上使用返回功能的处理，当返回的堆栈上没有指定的画面时回到首页，并再次指定goBack执行
     *
     *	@param screenId 返回的画面ID
     */
    public void goBack( int screenId ){
        // Searches from the newest screen for the first BaseActivity whose layout id equals
        // screenId, and finishes every screen above it. For example, with the list [Home, A, B, C]
        // and A's layout id, i stops at 1, so C and B are finished and A stays on top.
        List<Activity> screenList = ApplicationKit.getActivityList();
        //在列表中找到指定的画面
        int i;
        for( i = screenList.size() - 1; i >= 0; i-- ){
            Object object = screenList.get( i );
            // Matching uses the layout id, so when two screens share a layout the newest one is
            // chosen; entries that are not BaseActivity are skipped.
            if( object != null && object instanceof BaseActivity
                    && ((BaseActivity)object).getContentLayoutId() == screenId ){
                break;
            }
        }
        // When i is -1 no match was found. A non-home id retries once with the home layout, and a
        // missing home screen opens HomeActivity, so the recursion is at most one level deep.
        if( i < 0 ){
            //推栈已清空
            if( R.layout.home_activity != screenId ){
                //自动再试一次回到首页
                goBack( R.layout.home_activity );
            } else {
                //再次回到首页
                HomeActivity.openActivity(this);
            }
        } else {
            //清空推栈
            for( int m = screenList.size() - 1; m > i; m-- ){
                Object screen = screenList.get( m );
                if( screen instanceof Activity )
                    ApplicationKit.finish( (Activity)screen );
            }
        }
    }

    /**
     *	画面间的跳转操作，带返回功能
     *
     *	@param target 目标画面Activity类
     */
    public void StartActivityWithBack( Class<?> target ) {
        StartActivityWithBack( target, null );
    }

    /**
     *	画面间的跳转操作，带返回功能
     *
     *	@param target 目标画面Activity类
     *	@param bundle 参数Bundle
     */
    public void StartActivityWithBack( Class<?> target, Bundle bundle ) {
        Intent intent = new Intent( this, target );
        if( bundle != null ) {
            // Writes into the caller's Bundle object, so the caller sees "backable" set to true
            // afterward.
            bundle.putBoolean("backable",true);
            intent.putExtras( bundle );
        } else
            intent.putExtra("backable",true);
        // 过渡方式
        startActivity( intent );
        // Applied right after startActivity, so the transition uses fades instead of the default
        // animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     *	画面间的跳转操作，不带返回功能
     *
     *	@param target 目标画面Activity类
     */
    public void StartActivityNoBack( Class<?> target ) {
        StartActivityNoBack( target, null );
    }

    /**
     *	画面间的跳转操作，不带返回功能
     *
     *	@param target 目标画面Activity类
     *	@param bundle 参数Bundle
     */
    public void StartActivityNoBack( Class<?> target, Bundle bundle ) {
        Intent intent = new Intent( this, target );
        if( bundle != null ) {
            // Forwards this screen's own flag, so a chain entered through StartActivityWithBack
            // keeps "backable" true across hops that finish each screen.
            if ( isBackAble ) {
                bundle.putBoolean("backable", true);
            } else {
                bundle.putBoolean("backable", false);
            }
            intent.putExtras( bundle );
        } else if ( isBackAble ) {
            intent.putExtra("backable", true);
        } else {
            intent.putExtra("backable",false);
        }
        // 过渡方式
        startActivity( intent );
        // Finishing this screen means the back action from the target does not return here.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     *	画面间的跳转操作，不带返回功能,且放弃该画面之前的所有画面
     *
     *	@param target 目标画面Activity类
     */
    public void RedirectToActivity( Class<?> target ) {
        RedirectToActivity( target, null );
    }

    /**
     *	画面间的跳转操作，不带返回功能,且放弃该画面之前的所有画面
     *
     *	@param target 目标画面Activity类
     *	@param bundle 参数Bundle
     */
    public void RedirectToActivity( Class<?> target, Bundle bundle ) {
        Intent intent = new Intent( this, target );
        // CLEAR_TOP finishes the activities above an existing instance of target in the task, and
        // SINGLE_TOP delivers the intent to that instance instead of recreating it. No "backable"
        // extra is added here.
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP );
        if( bundle != null )
            intent.putExtras( bundle );
        // 过渡方式
        startActivity( intent );
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected final void onStop() {
        super.onStop();
        try {
            // Exceptions from the stop hook are logged and not rethrown.
            doStopEvent();
        } catch( Exception e ){
            Log.e( TAG, "运行时异常", e );
        }
    }

    /**
     *	Activity在停止操作时的处理内容
     */
    protected void doStopEvent(){
        // Override
    }

    /**
     *	Activity的销毁操作
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // The finally block hides the dialog and removes the activity from ApplicationKit's list
        // even if doDestroyEvent throws; super.onDestroy has already run.
        try {
            doDestroyEvent();
        } finally {
            // 关闭进度框
            mProgressDialog.hide(true);

            // 删除堆参照
            ApplicationKit.removeActivity( this );
        }
    }

    /**
     *	Activity在销毁操作时的处理内容
     */
    protected void doDestroyEvent(){
        // Override
    }

    //这里是更新消息提醒的小红点
    public void updateNewMessageCircle() {}

    /**
     *	Activity的返回结果的处理
     */
    @Override
    protected final void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // The framework call runs first, then the subclass hook receives the same request code,
        // result code and data unchanged.
        doActivityResultEvent( requestCode, resultCode, data );
    }

    /**
     *	Activity在返回结果时的处理内容
     */
    protected void doActivityResultEvent( int requestCode, int resultCode, Intent data ){
        // Override
    }

    /**
     *	点击事件的处理
     */
    @Override
    public final void onClick( View v) {
        try {
            // Dispatches by view id only, so subclasses switch on ids. An exception is logged, and
            // the click is still consumed.
            doClickEvent( v.getId() );
        } catch( Exception e ){
            Log.e( TAG, "点击事件执行有异常", e );
        }
    }

    /**
     *	点击事件的详细处理内容
     *
     *	@param viewId
     *            点击事件的View ID
     */
    protected void doClickEvent( int viewId ){
        // Override
    }

    /**
     *	按键事件的处理，子类未处理时交给父类
     */
    @Override
    public final boolean onKeyDown( int keyCode, @NonNull KeyEvent event ) {
        // Short-circuits, so the framework's key handling runs only when the hook returns false.
        return doKeyDownEvent( keyCode, event ) || super.onKeyDown( keyCode, event );
    }

    /**
     *	按键事件的详细处理内容
     *
     *	@return 已处理时返回true
     */
    protected boolean doKeyDownEvent( int keyCode, @NonNull KeyEvent event ){
        if( keyCode == KeyEvent.KEYCODE_BACK ){
            // By default Back calls goBack and reports the key as handled, so the framework's own
            // back handling does not run.
            return doBackDownEvent();
        }
        return false;
    }

    /**
     *	返回键的处理
     */
    protected boolean doBackDownEvent(){
        goBack();
        return true;
    }

    public<T extends View> T getViewById(int viewId){
        View view = findViewById(viewId);
        // Unchecked cast: it returns null when the id is not found, and a wrong type fails with
        // ClassCastException where the caller assigns the result.
        return (T)view;
    }

    public void setOnClickListener(int viewId){
        View view = findViewById(viewId);
        // An id that is not in the current layout is ignored without error.
        if(view != null){
            view.setOnClickListener(this);
        }
    }

    /**
     * 开启键盘
     * @param view
     */
    public void showSoftInputFromWindow( View view ) {
        final InputMethodManager mInputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show the keyboard.
        mInputMethodManager.showSoftInput(view,InputMethodManager.SHOW_FORCED);
    }

    /**
     *	显示进度框并发送异步请求
     */
    protected void sendRequest( int actionCode, RequestDto requestDto, BaseActionListener listener ){
        // Order matters: the dialog is shown first, and the listener gets simpleListener before
        // the async send, so the dialog is hidden once the request ends.
        mProgressDialog.show();
        listener.setSimpleListener(simpleListener);
        ApiKit.doActionAsync(actionCode, requestDto, listener);
    }

    /** 统计页面id，一般是className
     * */
    protected abstract String getScreenId();

    /**
     * 控件大小变化事件
     */
    @Override
    public void onSizeChanged(int l, int t, int r, int b) {
        // 供重载
    }
}
