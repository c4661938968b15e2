package app.decode;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.decoder.ImageDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The builder's map and list are assigned, not copied. Either is null if nothing was added for it,
 * so callers must handle null.
 */
public class DecoderConfig {

	public final Map<ImageFormat, ImageDecoder> decoders;

	/**
	 * Used to check the format of an image.
	 */
	public final List<ImageFormat.FormatChecker> checkers;

	public static Builder builder() {
		return new Builder();
	}

	public Map<ImageFormat, ImageDecoder> getDecoders() {
		return decoders;
	}

	public List<ImageFormat.FormatChecker> getCheckers() {
		return checkers;
	}

	private DecoderConfig(Builder builder) {
		decoders = builder.decoders;
		checkers = builder.checkers;
	}

	public static class Builder {
		public Map<ImageFormat, ImageDecoder> decoders;
		public List<ImageFormat.FormatChecker> checkers;

		/**
		 * add a decoder format.
		 *
		 * @param imageFormat  image format
		 * @param formatChecker image format checker
		 * @param decoder       the decoder for the given format
		 */
		public Builder addFormat(
				ImageFormat imageFormat,
				ImageFormat.FormatChecker formatChecker,
				ImageDecoder decoder) {
			// Checkers are appended in call order. Adding the same format twice keeps both
			// checkers, but the later decoder replaces the earlier one.
			if (checkers == null) {
				checkers = new ArrayList<>();
			}

			checkers.add(formatChecker);
			putDecoder(imageFormat, decoder);
			return this;
		}

		/**
		 * Customize the decoder for a given format.
		 *
		 * @param imageFormat image format
		 * @param decoder      the decoder for the given format
		 */
		public Builder putDecoder(
				final ImageFormat imageFormat,
				final ImageDecoder decoder) {
			if (decoders == null) {
				decoders = new HashMap<>();
			}

			// A later call for the same format overwrites the earlier decoder.
			decoders.put(imageFormat, decoder);
			return this;
		}

		public DecoderConfig build() {
			return new DecoderConfig(this);
		}
	}

}
