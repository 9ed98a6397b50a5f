/*
 * Static helpers that each wrap one Android framework call: they build tracing configurations, web
 * messages and job content-trigger URIs, and record a pager's styled attribute data, with no state
 * shared between them.
 */
package androidx.work;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import androidx.viewpager2.widget.ViewPager2;

public final class Constraints$Builder$$ExternalSyntheticApiModelOutline0 {
    public static TracingConfig.Builder createTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    public static WebMessage createWebMessage(String data, WebMessagePort[] ports) {
        return new WebMessage(data, ports);
    }

    /**
     * The flags are passed straight to the framework, for example
     * JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS.
     */
    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * Forwards every argument unchanged to the view's own saveAttributeDataForStyleable.
     */
    public static void saveViewPagerAttributes(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void noOp() {
    }

    public static void noOpAlt() {
    }
}
