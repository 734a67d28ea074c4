// Stand-in for Glide 4's locked-resource pool factory (kind 5, resource/LockedResource), renamed in
// the shrunk main version. The class is merged with an app config object (kind 17), which only
// constructs it; that use is the app's own.
// As that config it is the ColorSource the video background effect is built with.
package factory;

import resource.LockedResource;

public class ObjectFactory implements pooling.Factory, app.lighting.ColorSource {
    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object create() {
        switch (kind) {
            case 5:
                return new LockedResource();
            default:
                throw new UnsupportedOperationException("kind " + kind + " is not a pool factory");
        }
    }
}
