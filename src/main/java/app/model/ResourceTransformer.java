/*
 * Declares the single operation that turns one resource into another under given options.
 */
package app.model;

import options.Options;

import resource.Resource;

public abstract interface ResourceTransformer {

    public abstract   Resource transform( Resource paramResource,  Options paramOptions);

}
