// Stand-in for Glide 4's resource release listener, renamed in the shrunk main version: the member
// requests/ActiveResourceCleaner calls when a collected reference's resource is given back.
package resource;

public interface ResourceListener {
    void onResourceReleased(Object key, Resource resource);
}
