package key;

import java.security.MessageDigest;

import p0.f;

public final class EmptySignature implements f {
    public static final EmptySignature instance = new EmptySignature();

    @Override
    public final void a(MessageDigest messageDigest) {}

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
