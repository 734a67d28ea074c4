/*
 * Combines two roles around one Resources object. transform wraps a resource together with that
 * object. build creates a UriResourceLoader that delegates to a Uri loader from the given factory,
 * and the kind set at construction picks that delegate's output type.
 */
package app.model;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import java.io.InputStream;

import options.Options;

import resource.Resource;

import model.ModelLoader;
import app.loader.ModelLoaderFactory;
import app.loader.MultiModelLoaderFactory;
import app.loader.UriResourceLoader;
import app.transform.ResourceWrapper;

public  final   class ResourceUriLoaderFactory implements ResourceTransformer, ModelLoaderFactory
{
    public final int kind;
    public final Resources resources;

    public ResourceUriLoaderFactory( Resources paramResources, int paramInt )
    {
        this.kind = paramInt;
        this.resources = paramResources;
    }

    @Override
    public Resource transform(Resource resource, Options paramOptions)
    {
        // A null resource passes through as null rather than being wrapped.
        if (resource == null)
            return null;
        return new ResourceWrapper(this.resources, resource);
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory factory)
    {
        // Kind 1 breaks out to the AssetFileDescriptor loader below; every other kind gets an
        // InputStream loader.
        switch (this.kind) {
            default:
                return new UriResourceLoader(this.resources, factory.buildLoader(Uri.class, InputStream.class));

            case 1:
                break;
        }

        return new UriResourceLoader(this.resources, factory.buildLoader(Uri.class, AssetFileDescriptor.class));
    }
}
