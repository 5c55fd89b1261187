package app.device;

/**
 * Singly linked list node: the list is reached through its head, and values are appended at the
 * tail.
 */
public final class IUserHomeView<T> {

    public final T value;

    private IUserHomeView<T> next;

    private IUserHomeView(T value) {
        this.value = value;
    }

    public static <T> IUserHomeView<T> of(T value) {
        return new IUserHomeView<T>(value);
    }

    /**
     * Adds the value after the last node and returns this node, so calls can be chained from the
     * head.
     */
    public IUserHomeView<T> append(T value) {
        IUserHomeView<T> last = this;
        while (last.next != null) {
            last = last.next;
        }
        last.next = new IUserHomeView<T>(value);
        return this;
    }

    public IUserHomeView<T> next() {
        return next;
    }
}
