/*
 * A FlatBuffers accessor and builder for a frame. getRootAsFrame reads a received buffer and
 * dataAsByteBuffer exposes its data bytes, while the static methods write a new frame. To build
 * one, create the header vector and the data vector first, then call startFrame, addHeaders,
 * addData and endFrame, and finish the builder with the returned offset.
 */
package protocol;

import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A speech frame: its headers and its data (JSON, audio, or an answer's Response). Written by
 * hand in the form flatc 23.5.26 gives this table of the speech protocol (only what the engine
 * reads and writes):
 * <pre>
 * namespace protocol;
 * table Frame { headers:[Header]; data:[ubyte]; }
 * root_type Frame;
 * </pre>
 */
@SuppressWarnings("unused")
public final class Frame extends Table {
  /**
   * Links only against a FlatBuffers runtime that defines the matching version constant.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static Frame getRootAsFrame(ByteBuffer _bb) { return getRootAsFrame(_bb, new Frame()); }
  /**
   * Sets little-endian order as FlatBuffers requires. It then adds the root offset stored at the
   * buffer's position to that position to find the table, so position 0 holding 12 puts the table
   * at 12.
   */
  public static Frame getRootAsFrame(ByteBuffer _bb, Frame obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public Frame __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Data is field slot 1, whose vtable entry sits at 6 (4 + 2 × 1), with an element size of 1.
   * Returns null when the field is absent, and the returned buffer shares the frame's bytes.
   */
  public ByteBuffer dataAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }

  /**
   * Two field slots: headers is 0 and data is 1.
   */
  public static void startFrame(FlatBufferBuilder builder) { builder.startTable(2); }
  /**
   * With a default of 0, an offset of 0 is not written and the field is left absent.
   */
  public static void addHeaders(FlatBufferBuilder builder, int headersOffset) { builder.addOffset(0, headersOffset, 0); }
  /**
   * Offsets are added last to first because the builder writes back to front, so data[0] ends up
   * first. For example, [a, b] adds b and then a, and reads back as a, b. Every Header must be
   * built before this vector, and the vector before startFrame.
   */
  public static int createHeadersVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addData(FlatBufferBuilder builder, int dataOffset) { builder.addOffset(1, dataOffset, 0); }
  /**
   * Copies the bytes into the builder. This must run before startFrame, because no vector can be
   * built while a table is open.
   */
  public static int createDataVector(FlatBufferBuilder builder, byte[] data) { return builder.createByteVector(data); }
  public static int endFrame(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
