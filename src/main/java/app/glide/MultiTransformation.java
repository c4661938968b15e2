/*
 * A Glide Transformation that applies a non-empty sequence of transformations in order, each one
 * taking the previous result. Equality, hashCode and the disk cache key all come from that ordered
 * sequence, so the same members in a different order give a different key.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements Transformation<T> {

    public final Collection<? extends Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(@NonNull Transformation<T>... transformations) {
        // An empty chain is rejected in both constructors, so transform always runs at least one
        // member.
        if (transformations.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }

        // Arrays.asList wraps the varargs array, so its order is the order of application.
        this.transformations = Arrays.asList(transformations);
    }

    public MultiTransformation(@NonNull Collection<? extends Transformation<T>> transformations) {
        if (transformations.isEmpty()) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }

        // The collection is stored by reference, so later changes to it change the chain and its
        // key.
        this.transformations = transformations;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MultiTransformation) {
            MultiTransformation<?> other = (MultiTransformation<?>) o;
            return transformations.equals(other.transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transformations.hashCode();
    }

    @Override
    @NonNull
    public
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
        // Example with transformations A then B: A turns the input into r1, and the input is not
        // recycled. B turns r1 into r2, so r1 is recycled and r2 is returned.
        Resource<T> previous = resource;

        for (Transformation<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);

            // The rule is to never recycle the caller's own input, and never recycle a resource
            // that a member returned unchanged, since it is still in use.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }

            previous = transformed;
        }

        return previous;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Every member writes into the same digest in sequence, so the key reflects both the
        // members and their order.
        for (Transformation<T> transformation: transformations) {
            transformation.updateDiskCacheKey(messageDigest);
        }
    }
}
