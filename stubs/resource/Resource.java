// Stand-in for Glide 4's Resource as the shrunk main version names it: Glide 3's Resource plus the
// one Glide 4 member its callers use (getResourceClass).
package resource;

public interface Resource extends com.bumptech.glide.load.engine.Resource {
    Class getResourceClass();
}
