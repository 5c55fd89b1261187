package com.zentera.common.view.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/** A blur by the platform's RenderScript blur intrinsic (radius up to 25). */
public class RenderScriptBlur implements BlurAlgorithm {

    private final Context context;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur script;

    public RenderScriptBlur(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        if (renderScript == null) {
            renderScript = RenderScript.create(context);
            script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        }
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        script.setRadius(Math.min(25f, Math.max(0.1f, blurRadius)));
        script.setInput(input);
        script.forEach(output);
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        output.copyTo(out);
        input.destroy();
        output.destroy();
        return out;
    }
}
