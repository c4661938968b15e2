/*
 * Supplies one always-true object under two types, a Callable and an RxJava Predicate; both typed
 * constants refer to the same AlwaysTrue instance.
 */
package app.rx;

import androidx.annotation.RestrictTo;

import io.reactivex.functions.Predicate;

import java.util.concurrent.Callable;

/**
 * 始终返回 true 的 Callable 与 Predicate
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Functions {

	/**
	 * Throwing here also stops reflective instantiation.
	 */
	private Functions() {
		throw new AssertionError("No instances.");
	}

	public static final AlwaysTrue ALWAYS_TRUE = new AlwaysTrue(Boolean.TRUE);

	public static final Callable<Boolean> CALLABLE_ALWAYS_TRUE = ALWAYS_TRUE;

	/**
	 * The raw cast compiles with an unchecked warning and succeeds at runtime because AlwaysTrue
	 * implements Predicate<Object>.
	 */
	public static final Predicate<Object> PREDICATE_ALWAYS_TRUE = (Predicate)CALLABLE_ALWAYS_TRUE;

	public static final class AlwaysTrue implements Callable<Boolean>, Predicate<Object> {
		public final Boolean value;

		public AlwaysTrue(Boolean value) {
			this.value = value;
		}

		@Override
		public Boolean call() {
			return value;
		}

		@Override
		public boolean test(Object o) throws Exception {
			return value;
		}
	}
}
