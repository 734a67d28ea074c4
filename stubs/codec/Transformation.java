// Stand-in for Glide 4's Transformation, renamed in the shrunk main version (Glide 3's takes no
// context and keys by id): the members its implementer (app/transform/UnitTransformation) provides.
package codec;

import com.bumptech.glide.GlideContext;

import java.security.MessageDigest;

import resource.Resource;

public interface Transformation {
    Resource transform(GlideContext glide, Resource input, int width, int height);

    void updateDigest(MessageDigest messageDigest);
}
