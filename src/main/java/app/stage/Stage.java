/*
 * Base type for steps that hold a priority and a retry limit, both fixed in the constructor, and
 * that apply their work to a non-null StageContext.
 */
package app.stage;

import android.support.annotation.NonNull;

import app.context.StageContext;

public abstract class Stage {
    public final int priority;

    public final int maxRetries;

    public Stage(int priority, int maxRetries) {
        this.priority = priority;
        this.maxRetries = maxRetries;
    }

    public abstract void apply(@NonNull StageContext context);
}
