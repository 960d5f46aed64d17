/*
 * Stand-in for the Tencent GDT (YLH) native express ad view: the plain placeholder, sized by the
 * ADSize. render() answers onRenderSuccess, exposure fires once it is on screen, click on a tap,
 * close from its close mark; a destroyed view tells nothing more.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(size.width < 0 ? size.width : (int) (size.width * density),
                size.height < 0 ? size.height : (int) (size.height * density)));
        AdPlaceholder.fill(this, 0xFF2E7D32, () -> {
            if (!destroyed) {
                listener.onADClicked(this);
            }
        }, () -> {
            if (!destroyed) {
                listener.onADClosed(this);
            }
        });
    }

    public void render() {
        AdPlaceholder.post(() -> {
            if (!destroyed) {
                listener.onRenderSuccess(this);
            }
        });
        AdPlaceholder.whenShown(this, () -> {
            if (!destroyed) {
                listener.onADExposure(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
