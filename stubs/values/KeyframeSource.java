// Stand-in for Lottie's animatable-value interface under a second shrunk name (video.Controller):
// whether the value is static, and its keyframes.
package values;

import java.util.List;

public interface KeyframeSource {
    boolean isEmpty();

    List getItems();
}
