/*
 * Binds the base builder's first type parameter to this class itself, leaving the transcode type
 * open.
 */
package image.request;

public final class TranscodeBuilder<TranscodeType> extends BaseTranscodeBuilder<TranscodeBuilder<TranscodeType>, TranscodeType> {
}
