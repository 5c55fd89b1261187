package app.context;

/**
 * What a pipeline stage is applied to; Stage subclasses read and change it in apply.
 */
public class StageContext {
}
