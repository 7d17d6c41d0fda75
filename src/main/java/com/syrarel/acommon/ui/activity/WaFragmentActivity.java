/*
 * Lifecycle wrapper built on the support FragmentActivity: each sealed callback calls a do...Event
 * hook and logs what that hook throws. onCreate reads the intent extras into mBundle and the
 * KEY_PARAMETER_DTO value into mParamDto, registers the activity with ApplicationKit, then calls
 * doCreateEvent. It sets no content view, so doCreateEvent has to. onDestroy unregisters the
 * activity, and clicks reach doClickEvent together with the view's id.
 */
package com.syrarel.acommon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.WaConstants;
import com.syrarel.acommon.gson.GsonKit;

import java.io.Serializable;

/**
 * 重写的Android Activity类
 */
public class WaFragmentActivity extends FragmentActivity
        implements WaConstants, View.OnClickListener
{
    /**
     * Log tag from the runtime subclass name.
     */
    protected final String TAG = getClass().getSimpleName();
    // 参数传入的Bundle对象
    protected Bundle mBundle = null;
    // 参数传入的Serializable对象
    protected Serializable mParamDto;

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        // Called before super.onCreate and outside the try, so its exceptions are not caught and
        // the parameter fields are still unset.
        doBeforeCreateEvent(savedInstanceState);

        super.onCreate(savedInstanceState);
        try
        {
            //取得传入参数
            if (getIntent() != null && getIntent().getExtras() != null && getIntent() != null)
            {
                mBundle = getIntent().getExtras();
                if (mBundle != null)
                {
                    mParamDto = getIntent().getExtras().getSerializable("KEY_PARAMETER_DTO");
                }
            }
            if (BuildConfig.DEBUG)
            {
                // Debug builds only: logs the parameter as JSON.
                Log.d(TAG, "parameterDto = " + GsonKit.toJson(mParamDto));
            }
            ApplicationKit.addActivity(this);
            // Must call setContentView itself, because nothing before it does.
            doCreateEvent(savedInstanceState);
        }
        catch (Exception e)
        {
            Log.e(TAG, "初始化失败", e);
            // On any exception during setup, the activity is finished.
            ApplicationKit.finish(this);
        }
    }

    protected void afterSetContentView(View view)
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
            // Unregisters even if doDestroyEvent throws.
            ApplicationKit.removeActivity(this);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Exceptions from this hook are not caught.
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
    public final void onClick(View v)
    {
        try
        {
            // Passes the id along so subclasses can switch on it without calling getId; exceptions
            // are logged.
            doClickEvent(v, v.getId());
        }
        catch (Exception e)
        {
            Log.e(TAG, "点击事件执行有异常", e);
        }
    }

    /**
     * 点击事件
     */
    protected void doClickEvent(View v, int id)
    {
    }
}
