/*
 * Declares two boolean status queries with no default behaviour.
 */
package tracking.api;

/**
 * 检查状态
 */
public interface Checkable2 {


    boolean isEnabled();

    boolean isReady();

}
