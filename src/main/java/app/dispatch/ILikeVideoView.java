package app.dispatch;

/**
 * A dispatcher that holds tasks back and hands them all to a real one.
 */
interface ILikeVideoView {

    void flushTo(TaskDispatcher dispatcher);
}
