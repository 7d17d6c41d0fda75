/*
 * Base activity that seals the framework lifecycle callbacks and forwards each one to an
 * overridable do...Event hook. Most of these callbacks log an exception from their hook instead of
 * letting it escape. onCreate reads the launching intent's extras into mBundle and the
 * Serializable under KEY_PARAMETER_DTO into mParamDto, then registers the activity with
 * ApplicationKit. It then inflates the content view and calls doAfterSetContentView and
 * doCreateEvent, in that order. onDestroy removes the activity from ApplicationKit, and clicks
 * from views that use this activity as their listener reach doClickEvent.
 */
package com.syrarel.acommon.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.WaConstants;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.log.WaLog;

import java.io.Serializable;

/**
 * 重写的Android Activity类
 */
public abstract class WaActivity extends Activity implements WaConstants, View.OnClickListener
{
    /**
     * Taken from the runtime subclass name, so each screen logs under its own class name.
     */
    protected final String TAG = getClass().getSimpleName();
    // 内容视图
    protected View mContentView;
    // 参数传入的Bundle对象
    protected Bundle mBundle = null;
    // 参数传入的Serializable对象
    protected Serializable mParamDto;

    /**
     * Layout inflated by the default createContentView; a subclass that overrides
     * createContentView may ignore it.
     */
    public abstract int getContentLayoutId();

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate and outside the try, so its exceptions are not caught, there
        // is no content view yet, and mBundle and mParamDto are still unset.
        doBeforeCreateEvent(savedInstanceState);
        super.onCreate(savedInstanceState);
        try
        {
            WaLog.setTag(getClass().getSimpleName());
            //取得传入参数
            if (getIntent() != null && getIntent().getExtras() != null && getIntent() != null)
            {
                mBundle = getIntent().getExtras();
                if (mBundle != null)
                {
                    // Stays null when the extras hold nothing under this key.
                    mParamDto = getIntent().getExtras().getSerializable("KEY_PARAMETER_DTO");
                }
            }
            if (BuildConfig.DEBUG)
            {
                // Debug builds only: serializes the parameter to JSON for the log.
                Log.d(TAG, "parameterDto = " + GsonKit.toJson(mParamDto));
            }
            ApplicationKit.addActivity(this);
            mContentView = createContentView(savedInstanceState);
            setContentView(mContentView);
            doAfterSetContentView(mContentView);
            doCreateEvent(savedInstanceState);
        }
        catch (Exception e)
        {
            // Any exception while reading extras, inflating or running the create hooks ends the
            // activity instead of leaving it half built.
            Log.e(TAG, "初始化失败", e);
            ApplicationKit.finish(this);
        }
    }

    protected View createContentView(Bundle savedInstanceState)
    {
        // Inflated with no parent, so layout_ attributes on the layout's root element are not
        // applied; override to build the view another way.
        return getLayoutInflater().inflate(getContentLayoutId(), null);
    }

    protected void doAfterSetContentView(View contentView)
    {
    }

    /**
     * 在核心事件之前执行
     *
     * @param savedInstanceState
     */
    protected void doBeforeCreateEvent(Bundle savedInstanceState)
    {
    }

    @Override
    protected final void onResume()
    {
        super.onResume();
        try
        {
            try
            {
                doResumeEvent();
            }
            catch (Exception e)
            {
                Log.e(TAG, "未知异常", e);
            }
        }
        finally
        {
        }
    }

    @Override
    protected final void onPause()
    {
        super.onPause();
        try
        {
            try
            {
                doPauseEvent();
            }
            catch (Exception e)
            {
                Log.e(TAG, "未知异常", e);
            }
        }
        finally
        {
        }
    }

    @Override
    protected final void onStop()
    {
        super.onStop();
        try
        {
            doStopEvent();
        }
        catch (Exception e)
        {
            Log.e(TAG, "运行时异常", e);
        }
    }

    @Override
    protected final void onDestroy()
    {
        super.onDestroy();
        try
        {
            doDestroyEvent();
        }
        catch (Exception e)
        {
            Log.e(TAG, "执行异常", e);
        }
        finally
        {
            // In finally so the activity leaves ApplicationKit even when doDestroyEvent throws.
            ApplicationKit.removeActivity(this);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike most other hooks, an exception thrown here is not caught.
        doActivityResultEvent(requestCode, resultCode, data);
    }

    /**
     * 核心事件
     *
     * @param savedInstanceState
     */
    protected void doCreateEvent(Bundle savedInstanceState)
    {
    }

    /**
     * Resume方法
     */
    protected void doResumeEvent()
    {
    }

    /**
     * Pause方法
     */
    protected void doPauseEvent()
    {
    }

    /**
     * Stop方法
     */
    protected void doStopEvent()
    {
    }

    /**
     * Destroy方法
     */
    protected void doDestroyEvent()
    {
    }

    /**
     * 结果事件
     */
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            // Exceptions from the click hook are logged, not passed on to the view system.
            doClickEvent(view);
        }
        catch (Exception e)
        {
            Log.e(TAG, "点击事件执行有异常", e);
        }
    }

    /**
     * 点击事件
     */
    protected void doClickEvent(View view)
    {
    }

    public  <T extends View> T getViewById(int id)
    {
        // Returns findViewById's result, so null when no view has this id; the type parameter
        // spares callers a cast, which fails at runtime if T does not match.
        return findViewById(id);
    }


}
