/*
 * Turns an animated-image resource into a resource that holds raw bytes, or passes the resource
 * through unchanged. In mode 0, transform returns its input. In any other mode it reads the frame
 * store's byte buffer through a read-only view. It then wraps either the backing array or a copy
 * of the bytes in a ByteArrayResource.
 */
package app.model;

import app.beltevan.preview.ConstraintInfo;

import app.bytes.ByteArrayResource;
import app.gif.GifDrawableHolder;
import app.util.ReferenceHolder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import options.Options;

import resource.Resource;

public  final   class ByteBufferTransformer implements ResourceTransformer
{
    /**
     * Shared pass-through instance: mode 0 makes transform return the resource it is given.
     */
    public static final ByteBufferTransformer IDENTITY = new ByteBufferTransformer(0);
    public final int mode;

    public ByteBufferTransformer( int paramInt )
    {
        this.mode = paramInt;
    }

    @Override
    public  final   Resource transform( Resource paramResource,  Options paramOptions)
    {
         Resource newResource = null;

         byte[] arrayOfByte;

        // Any mode other than 0 needs paramResource.get() to be a GifDrawableHolder, or the cast
        // throws ClassCastException.
        switch (this.mode) {
            case 0:
                return paramResource;
            default:
                ByteBuffer localByteBuffer2 = ((GifDrawableHolder)paramResource.get()).state.frames.store.buffer.asReadOnlyBuffer();
                AtomicReference localReference = ReferenceHolder.reference;
                ConstraintInfo localConstraintInfo;
                // only a writable heap buffer exposes its backing array
                if (!localByteBuffer2.isReadOnly() && localByteBuffer2.hasArray()) {
                    byte[] backingArray = localByteBuffer2.array();
                    int arrayOffset = localByteBuffer2.arrayOffset();
                    int limit = localByteBuffer2.limit();
                    localConstraintInfo = new ConstraintInfo(arrayOffset, limit, backingArray);
                } else {
                    localConstraintInfo = null;
                }
                // The backing array is reused only when a ConstraintInfo exists, its anchorId is 0
                // and its layoutId equals the data array's length; in every other case the bytes
                // are copied.
                if ((localConstraintInfo == null) || (localConstraintInfo.anchorId != 0) || (localConstraintInfo.layoutId != ((byte[])localConstraintInfo.data).length)) {
                    ByteBuffer localByteBuffer3 = localByteBuffer2.asReadOnlyBuffer();
                    // The copy covers positions 0 to limit, so a limit of 1024 gives a 1024-byte
                    // array. The Buffer cast binds the rewind to Buffer.position(int), which every
                    // Java version has.
                    arrayOfByte = new byte[localByteBuffer3.limit()];
                    ((Buffer) localByteBuffer3).position(0);
                    localByteBuffer3.get(arrayOfByte);
                }
                else {
                    arrayOfByte = localByteBuffer2.array();
                }

                newResource = new ByteArrayResource(arrayOfByte);
        }

        return newResource;
    }

}
