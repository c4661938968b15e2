/*
 * Builds one header table holding a key and a value for a frame. Both strings must already be
 * created in the builder, and their offsets are passed in.
 */
package protocol;

import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * One header of a speech frame, a key and its value. Written by hand in the form flatc 23.5.26
 * gives this table of the speech protocol (only what the engine writes):
 * <pre>
 * namespace protocol;
 * table Header { key:string; value:string; }
 * </pre>
 */
@SuppressWarnings("unused")
public final class Header extends Table {
  public static void ValidateVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public Header __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public static int createHeader(FlatBufferBuilder builder,
      int keyOffset,
      int valueOffset) {
    // The order of the adds does not matter: each field goes to its own slot (key 0, value 1), and
    // the vtable records where it landed.
    builder.startTable(2);
    Header.addValue(builder, valueOffset);
    Header.addKey(builder, keyOffset);
    return Header.endHeader(builder);
  }

  /**
   * startHeader, addKey, addValue and endHeader do by hand what createHeader does in one call, and
   * must run in that order.
   */
  public static void startHeader(FlatBufferBuilder builder) { builder.startTable(2); }
  /**
   * An offset of 0 equals the default and is skipped, which leaves the field absent.
   */
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { builder.addOffset(0, keyOffset, 0); }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { builder.addOffset(1, valueOffset, 0); }
  public static int endHeader(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
