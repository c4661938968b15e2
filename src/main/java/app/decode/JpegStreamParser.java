/*
 * Scans JPEG bytes for scan and end-of-image markers so that an EncodedImage can be parsed again
 * as more data arrives. parse skips the bytes already counted in position and runs readMarkers, a
 * byte-level state machine whose state, position and lastByte carry over between calls.
 * recordSegment updates the segment index and offset at each SOS or EOI.
 */
package app.decode;

import com.facebook.common.memory.ByteArrayPool;

import com.facebook.common.internal.Closeables;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Throwables;

import com.facebook.imagepipeline.image.EncodedImage;

import com.facebook.common.memory.PooledByteArrayBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

import com.facebook.common.util.StreamUtil;

public class JpegStreamParser {
	public static final int STATE_START = 0;
	public static final int STATE_FF_SEEN = 1;
	public static final int STATE_SCAN = 2;
	public static final int STATE_MARKER = 3;
	public static final int STATE_SKIP_ONE = 4;
	public static final int STATE_SKIP_SEGMENT = 5;
	public static final int STATE_DONE = 6;
	
	public final ByteArrayPool pool;

	public boolean sawEoi;

	public int position;

	public int lastByte;

	public int segmentCount;

	public int lastSegmentOffset;

	public int segmentIndex;

	public int state;

	/**
	 * Only markers with a two-byte length field return true; TEM 0x01, RST0–RST7, SOI and EOI
	 * stand alone, so no bytes are skipped after them.
	 */
	public static boolean isSegmentMarker(int marker) {
		if (marker == 0x01) {
			return false;
		}

		if (marker >= 0xD0 && marker <= 0xD7) {
			return false;
		}

		if (marker == 0xD9 || marker == 0xD8) {
			return false;
		}

		return true;
	}

	/**
	 * @return 是否解析到了新的段且解析未结束
	 */
	public final boolean readMarkers(final InputStream stream) {
		// Lets the result count only segments recorded in this call.
		int old = segmentIndex;
		try {
			while (state != STATE_DONE) {
				// 读字节
				int next = stream.read();
				if (next != -1) {
					position++;
					// The byte after an EOI ends parsing and clears sawEoi, so isEndOfImage then
					// returns false.
					if (sawEoi) {
						state = STATE_DONE;
						sawEoi = false;
						return false;
					}

					switch (state) {
						case STATE_START: {
							if (next == 0xFF) {
								state = STATE_FF_SEEN;
							} else {
								state = STATE_DONE;
							}
							break;
						}
						case STATE_FF_SEEN: {
							if (next == 0xD8) { // SOI, 然后到达 state_scan
								state = STATE_SCAN;
							} else { // 不是JPEG, 结束
								state = STATE_DONE;
							}
							break;
						}
						case STATE_SCAN: {
							if (next == 0xFF) {
								state = STATE_MARKER;
							}
							// 到达MARKER
							break;
						}
						case STATE_MARKER: { // 假设前面跟着0XFF
							// 0xFF 0xFF is fill and stays in this state; 0xFF 0x00 is a stuffed
							// data byte, not a marker.
							if (next == 0xFF) {
								state = STATE_MARKER;
							} else if (next == 0x00) {
								state = STATE_SCAN;
							} else if (next == 0xD9) {
								sawEoi = true;
								// position - 2 is the zero-based offset of the 0xFF: a marker read
								// as the 10th byte gives 8.
								recordSegment(position - 2);
								state = STATE_SCAN;
							} else {
								if (next == 0xDA) {
									recordSegment(position - 2);
								}
								if (isSegmentMarker(next)) {
									// 如果是段标记, 就要跳过len字段
									state = STATE_SKIP_ONE;
								} else {
									state = STATE_SCAN;
								}
							}
							break;
						}
						case STATE_SKIP_ONE: {
							state = STATE_SKIP_SEGMENT;// 跳过段过去
							break;
						}
						case STATE_SKIP_SEGMENT: {
							// lastByte holds the high length byte from STATE_SKIP_ONE, and the
							// length includes its own two bytes, so 0x00 0x10 skips 14 more.
							int skipSize = ((lastByte << 8) + next) - 2;
							StreamUtil.skip(stream, skipSize);
							position += skipSize;
							state = STATE_SCAN;
							break;
						}
						default:
							Preconditions.checkState(false); // 应该是不存在的
							break;
					}
					lastByte = next;
				} else {
					break;
				}
			}
		} catch (IOException ioe) {
			Throwables.propagate(ioe);
		}

		// Reaching the end of the stream only ends the loop; true needs a new SOS or EOI and a
		// state short of STATE_DONE.
		return state != STATE_DONE && segmentIndex != old;
	}

	/**
	 * @return 上次的段偏移
	 */
	public int getLastSegmentOffset() {
		return lastSegmentOffset;
	}

	/**
	 * @return 最近一次记录的段序号
	 */
	public int getSegmentIndex() {
		return segmentIndex;
	}

	public boolean isEndOfImage() {
		return sawEoi;
	}

	public boolean hasValidData() {
		// Once two bytes are read, not being done means the stream began with FF D8.
		return position > 1 && state != STATE_DONE;
	}

	/**
	 * The first marker only bumps the count; later ones store their own offset, so SOS at 600 then
	 * at 900 gives index 1 and offset 900.
	 */
	public final void recordSegment(int offset) {
		if (segmentCount > 0) { // 如果存在段就记录上次的offset
			lastSegmentOffset = offset;
		}
		segmentCount++;
		segmentIndex = segmentCount - 1;
	}

	public JpegStreamParser(ByteArrayPool pool) {
		this.pool = Preconditions.checkNotNull(pool);
		position = 0;
		lastByte = 0;
		segmentCount = 0;
		lastSegmentOffset = 0;
		segmentIndex = 0;
		state = 0;
	}

	public boolean parse(final EncodedImage encodedImage) {
		// 是否已经完成了
		if (state == STATE_DONE) {
			return false;
		}
		
		// No bytes beyond those already parsed, e.g. size 4096 with position 4096.
		if (encodedImage.getSize() <= position) { // 如果有更多数据供读取就可以
			return false;
		}
		
		InputStream stream =
			new PooledByteArrayBufferedInputStream(
				encodedImage.getInputStream(), pool.get(BUFFER_SIZE), pool);
		
		try {
			// 跳过已解析过的数据
			StreamUtil.skip(stream, position);
			// 执行解析
			return readMarkers(stream);
		} catch (IOException ioe) {
			Throwables.propagate(ioe);
		} finally {
			Closeables.closeQuietly(stream);
		}
		return false;
	}

	public static final int BUFFER_SIZE = 16 * 1024;
}
