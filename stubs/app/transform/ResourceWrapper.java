// Stand-in for Glide 4's bitmap-to-drawable resource wrapper, renamed in the shrunk main version:
// its caller (app/model/ResourceUriLoaderFactory) wraps a decoded bitmap resource with Resources,
// so get() gives a BitmapDrawable and the rest goes to the wrapped resource.
package app.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import resource.Resource;

public final class ResourceWrapper implements Resource {
    public final Resources resources;
    public final Resource resource;

    public ResourceWrapper(Resources resources, Resource resource) {
        this.resources = resources;
        this.resource = resource;
    }

    @Override
    public Object get() {
        return new BitmapDrawable(resources, (Bitmap) resource.get());
    }

    @Override
    public Class getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public void recycle() {
        resource.recycle();
    }
}
