// Stand-in for Glide 4's experiments builder, renamed in the shrunk main version: only the map its
// caller (app/collection/MultiTypeHolder kind 14) copies.
package com.bumptech.glide;

import java.util.HashMap;
import java.util.Map;

public final class ExperimentsBuilder {
    public final Map experiments = new HashMap();
}
