package bo;

/**
 * Stand-in for the animated-WebP drawable of the Glide WebP decoder behind bo.k_2 (not served):
 * nothing decodes to it here, since Android's own decoder shows WebP images as still pictures.
 * ImageLoadUtils names it only as the class that n_2 transforms.
 */
public final class k_2 {
    private k_2() {
    }
}
