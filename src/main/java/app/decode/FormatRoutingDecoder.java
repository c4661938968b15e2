package app.decode;

import android.graphics.Bitmap;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.decoder.DecodeException;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.platform.PlatformDecoder;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;

import com.facebook.common.references.CloseableReference;

import com.facebook.imageformat.DefaultImageFormats;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 按图像格式匹配后，转交给对应的decoder（含webp动画）
 */
public class FormatRoutingDecoder implements ImageDecoder {

  /** Decodes most jpeg, png, bmp images using the provided platform decoder. */
  public final PlatformDecoder platformDecoder;

  /** Decodes GIF images. */
  public final ImageDecoder animatedDecoder;

  /** Decode webp */
  public final ImageDecoder webpDecoder;

  /** Custom ImageDecoders that override or augment the standard format decoders */
  @Nullable public final Map<ImageFormat, ImageDecoder> customDecoders;

  /**
   * Decodes images according to their visual image format. Uses an ImageDecoder for animated formats
   * and one for static formats.
   *
   * @param animatedDecoder GIF decoder
   * @param webpDecoder decoder for animated webp
   * @param platformDecoder wraps a mechanism to decode static images on each platform
   */
  public FormatRoutingDecoder(
      ImageDecoder animatedDecoder, ImageDecoder webpDecoder, PlatformDecoder platformDecoder) {
    // Passes null, so decode never consults a custom decoder for instances built this way.
    this(animatedDecoder, webpDecoder, platformDecoder, null);
  }
  /**
   * Decodes images according to their image format. Uses an ImageDecoder for animated formats and
   * one for static formats. {@param customDecoders} will override the default format decoders.
   *
   * @param animatedDecoder GIF decoder
   * @param webpDecoder decoder for animated webp
   * @param platformDecoder wraps a mechanism to decode static images on each platform
   * @param customDecoders custom ImageDecoders that override or augment the standard format
   *     decoders
   */
  public FormatRoutingDecoder(
      ImageDecoder animatedDecoder,
      ImageDecoder webpDecoder,
      PlatformDecoder platformDecoder,
      @Nullable Map<ImageFormat, ImageDecoder> customDecoders) {
    this.animatedDecoder = animatedDecoder;
    this.webpDecoder = webpDecoder;
    this.platformDecoder = platformDecoder;
    this.customDecoders = customDecoders;
  }

  /**
   * Webp动画
   *
   * @param encodedImage     输入image
   * @param length           图像数据的长度
   * @param qualityInfo      能够证明解码后的图像质量的信息
   * @param decodeOptions   解码器的选项
   */
  public CloseableImage decodeWebp(
      final EncodedImage encodedImage,
      final int length,
      final QualityInfo qualityInfo,
      final ImageDecodeOptions decodeOptions) {
    // Called for WEBP_ANIMATED only; unlike decodeGif there is no static fallback, so webpDecoder
    // must be non-null here.
    return webpDecoder.decode(encodedImage, length, qualityInfo, decodeOptions);
  }

  /**
   * GIF动画
   *
   * @param encodedImage 输入图像.
   * @param length 图像数据的长度.
   * @param qualityInfo 证明解码图像质量的信息.
   * @param decodeOptions 解码选项.
   */
  public CloseableImage decodeGif(
      final EncodedImage encodedImage,
      final int length,
      final QualityInfo qualityInfo,
      final ImageDecodeOptions decodeOptions) {
    // Falls back to a single static frame when options.e is set or no animated decoder was given;
    // the caller's qualityInfo is then replaced by FULL_QUALITY.
    if (!decodeOptions.forceStaticImage && animatedDecoder != null) {
      return animatedDecoder.decode(encodedImage, length, qualityInfo, decodeOptions);
    }
    return decodeStatic(encodedImage, decodeOptions);
  }

  /**
   * JPEG Decodes a JPEG.
   *
   * @param encodedImage 输入图像.
   * @param length 图像数据的长度.
   * @param qualityInfo 证明解码图像质量的信息.
   * @param options 解码选项.
   */
  @SuppressWarnings("unchecked")
  public CloseableStaticBitmap decodeJpeg(
      EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
    // The reference is closed in finally on every path, including when the constructor throws, so
    // this method never leaves its own reference open.
    final CloseableReference<Bitmap> bitmapReference =
        platformDecoder.decodeJPEGFromEncodedImage(encodedImage, options.bitmapConfig, null, length);
    try {
      return new CloseableStaticBitmap(
          bitmapReference, qualityInfo, encodedImage.getRotationAngle(), encodedImage.getExifOrientation());
    } finally {
      bitmapReference.close();
    }
  }

  /**
   * Decodes a static (i.e., non-animated) image.
   *
   * @param encodedImage the encoded image
   * @param options the options for the decode
   * @return a CloseableStaticBitmap
   */
  @SuppressWarnings("unchecked")
  public CloseableStaticBitmap decodeStatic(EncodedImage encodedImage, ImageDecodeOptions options) {
    // Unlike decodeJpeg, no length is passed and the quality is always FULL_QUALITY, whatever the
    // caller supplied.
    final CloseableReference<Bitmap> bitmapReference =
        platformDecoder.decodeFromEncodedImage(encodedImage, options.bitmapConfig, null);
    try {
      return new CloseableStaticBitmap(
          bitmapReference,
          ImmutableQualityInfo.FULL_QUALITY,
          encodedImage.getRotationAngle(),
          encodedImage.getExifOrientation());
    } finally {
      bitmapReference.close();
    }
  }

  /**
   * Formats are compared by identity. Every format other than the four named here goes to the
   * platform decoder, including custom formats that have no entry in customDecoders.
   */
  public final ImageDecoder formatDecoder = new ImageDecoder() {
    @Override
    public CloseableImage decode(
        EncodedImage encodedImage,
        int length,
        QualityInfo qualityInfo,
        ImageDecodeOptions options) {
      final ImageFormat imageFormat = encodedImage.getImageFormat();
      if (imageFormat == DefaultImageFormats.JPEG) {
        return decodeJpeg(encodedImage, length, qualityInfo, options);
      } else if (imageFormat == DefaultImageFormats.GIF) {
        return decodeGif(encodedImage, length, qualityInfo, options);
      }else if (imageFormat == DefaultImageFormats.WEBP_ANIMATED){
        return decodeWebp(encodedImage, length, qualityInfo, options);
      } else if (imageFormat == ImageFormat.UNKNOWN) {
        // UNKNOWN is rejected rather than handed to the platform decoder.
        throw new DecodeException("unknown image format", encodedImage);
      } else {
        return decodeStatic(encodedImage, options);
      }
    }
  };

  @Override
  public CloseableImage decode(
      EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
    // When options.customImageDecoder is set, it takes precedence over both the custom map and
    // format routing, and no format check runs.
    if (options.customImageDecoder != null) {
      return options.customImageDecoder.decode(encodedImage, length, qualityInfo, options);
    }

    ImageFormat imageFormat = encodedImage.getImageFormat();
    // When j() gives null or UNKNOWN, the format is checked again from k() and passed to A()
    // before any routing, so every later branch sees the rechecked value.
    if (imageFormat == null || imageFormat == ImageFormat.UNKNOWN) {
      imageFormat = ImageFormatChecker.getImageFormat_WrapIOException(encodedImage.getInputStream());
      encodedImage.setImageFormat(imageFormat);
    }

    // Custom entries win over built-in routing; a map entry for JPEG or GIF replaces the default
    // path for that format.
    if (customDecoders != null) {
      final ImageDecoder customDecoder = customDecoders.get(imageFormat);
      if (customDecoder != null) {
        return customDecoder.decode(encodedImage, length, qualityInfo, options);
      }
    }

    return formatDecoder.decode(encodedImage, length, qualityInfo, options);
  }
}
