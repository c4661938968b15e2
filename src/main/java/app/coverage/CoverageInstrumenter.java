/*
 * Adds JaCoCo coverage probes to Java class files and rewrites the containers around them.
 * instrumentStream reads the leading magic number, sends a bare class through instrumentReader,
 * and unwraps zip, gzip or pack200 data to call itself again on the contents, so nested archives
 * are handled by recursion; anything else is copied unchanged. The one SignatureRemover is shared
 * by every zip entry, and the returned counts add up the classes instrumented at every depth. A
 * RuntimeException from ASM or JaCoCo is rethrown as an IOException carrying the class or entry
 * name.
 */
package app.coverage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jacoco.core.internal.ContentTypeDetector;
import org.jacoco.core.internal.Pack200Streams;
import org.jacoco.core.internal.flow.ClassProbesAdapter;
import org.jacoco.core.internal.instr.ClassInstrumenter;
import org.jacoco.core.internal.instr.IProbeArrayStrategy;
import org.jacoco.core.internal.instr.ProbeArrayStrategyFactory;
import org.jacoco.core.internal.instr.SignatureRemover;
import org.jacoco.core.runtime.IExecutionDataAccessorGenerator;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

/**
 * 代码覆盖度插桩处理
 */
public class CoverageInstrumenter {

    /**
     * Consulted for each zip entry: it can drop the entry outright or write it itself instead of
     * letting it be instrumented.
     */
    public final SignatureRemover filter;
    /**
     * Handed to ProbeArrayStrategyFactory for every class that is instrumented.
     */
    public final IExecutionDataAccessorGenerator accessorGenerator;

    public CoverageInstrumenter(final IExecutionDataAccessorGenerator accessorGenerator) {
        this.accessorGenerator = accessorGenerator;
        this.filter = new SignatureRemover();
    }

    /**
     * Switches the shared filter that instrumentZip consults for each entry.
     */
    public void setTrackingEnabled(boolean enabled) {
        filter.setActive(enabled);
    }

    /**
     * Reads the whole class from the stream and returns the instrumented bytes; a RuntimeException
     * from parsing or instrumenting becomes an IOException naming the class.
     */
    public byte[] instrumentToBytes(final InputStream input,
                                     final String name) throws IOException {
        try {
            return instrumentReader(new ClassReader(input));
        } catch (final RuntimeException e) {
            throw createInstrumentException(name, e);
        }
    }

    public void instrumentTo(final InputStream input,
                              final OutputStream output, final String name) throws IOException {
        try {
            // The class is fully instrumented into a byte array before anything is written, so a
            // failure writes nothing to output.
            output.write(instrumentReader(new ClassReader(input)));
        } catch (final RuntimeException e) {
            throw createInstrumentException(name, e);
        }
    }

    /**
     * The cause is attached with initCause so the original stack trace stays reachable from the
     * IOException.
     */
    public final IOException createInstrumentException(final String name,
                                                  final RuntimeException cause) {
        final IOException ex = new IOException(
                String.format("Error while instrumenting class %s.", name));
        ex.initCause(cause);
        return ex;
    }


    public byte[] instrumentReader(final ClassReader r) {
        // Passing the reader lets ASM start from the original constant pool; flag 0 asks it to
        // compute neither maximum stack sizes nor frames.
        final ClassWriter w = new ClassWriter(r, 0);
        // A new strategy is built for each class from its own reader.
        final IProbeArrayStrategy as = ProbeArrayStrategyFactory.createFor(r,
                accessorGenerator);
        // Flag 8 is ClassReader.EXPAND_FRAMES, so visitors receive stack map frames in expanded
        // form, and the true argument asks ClassProbesAdapter to track those frames.
        r.accept(
                new ClassProbesAdapter(new ClassInstrumenter(as, w),
                        true), 8);
        return w.toByteArray();
    }

    public final void copyStream(final InputStream input, final OutputStream output)
            throws IOException {
        // Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
        final byte[] buffer = new byte[1024];
        int len;
        while (true) {
            len = input.read(buffer);
            if (len == -1) {
                return;
            }
            output.write(buffer, 0, len);
        }
    }

    /**
     * Instruments the given class bytes and returns the instrumented class.
     *
     * @param input class bytes to instrument
     * @param name  class name used in error messages
     * @return instrumented class bytes
     */
    public byte[] instrumentBytes(final byte[] input, String name) throws IOException {
        // Same as instrumentToBytes, but for a class already held in memory.
        try {
            return instrumentReader(new ClassReader(input));
        } catch (final RuntimeException e) {
            throw createInstrumentException(name, e);
        }
    }

    /**
     * 在InputStream流中实现转换
     *
     * @return 插桩的类数量
     */
    public int instrumentStream(final InputStream input,
                                final OutputStream output, final String name) throws IOException {

        // The detector only peeks at the first bytes; its getInputStream still yields the content
        // from the first byte, so each branch reads the complete data.
        final ContentTypeDetector input2 = new ContentTypeDetector(
                input);
        switch (input2.getType()) {
            // classes
            case 0xCAFEBABE:
                instrumentTo(input2.getInputStream(), output, name);
                // A plain class counts as one instrumented class.
                return 1;
            // zip
            case 0x504B0304:
                return instrumentZip(input2.getInputStream(), output, name);
            // gzip
            case 0x1F8B0000:
                return instrumentGzip(input2.getInputStream(), output, name);
            // pack200
            case 0xCAFED00D:
                return instrumentEncoded(input2.getInputStream(), output, name);
            default:
                // other files
                copyStream(input2.getInputStream(), output);
                // Unrecognised content is passed through byte for byte and counts as zero.
                return 0;
        }
    }

    public final int instrumentZip(final InputStream input,
                              final OutputStream output, final String name) throws IOException {
        // Entries are read and written one at a time, so the archive is never held in memory as a
        // whole.
        final ZipInputStream zipInput = new ZipInputStream(input);
        final ZipOutputStream zipOutput = new ZipOutputStream(output);
        int count = 0;
        while (true) {
            final ZipEntry entry = zipInput.getNextEntry();
            if (entry == null) {
                break;
            }
            final String entryName = entry.getName();
            // Removed entries are skipped entirely and do not appear in the output archive.
            if (filter.removeEntry(entryName)) {
                continue;
            }
            // Only the entry name is carried over; size, time and other metadata of the input
            // entry are not copied.
            zipOutput.putNextEntry(new ZipEntry(entryName));
            // A true result means the filter has already written this entry, so instrumentation is
            // skipped; otherwise the entry is processed recursively, and e.g. entry com/x/A.class
            // inside lib.jar is named lib.jar@com/x/A.class in errors.
            if (!filter.filterEntry(entryName, zipInput, zipOutput)) {
                count += instrumentStream(zipInput, zipOutput,
                        name + '@' + entryName);
            }
            zipOutput.closeEntry();
        }
        // finish writes the central directory without closing output, which stays usable by the
        // caller or an enclosing archive.
        zipOutput.finish();
        return count;
    }

    public final int instrumentGzip(InputStream input, OutputStream output,
                               String name) throws IOException {
        final GZIPOutputStream gzipOutStream = new GZIPOutputStream(output);
        final int count = instrumentStream(new GZIPInputStream(input),
                gzipOutStream, name);
        // finish writes the gzip trailer but leaves the underlying stream open for the caller.
        gzipOutStream.finish();
        return count;
    }

    public final int instrumentEncoded(final InputStream input,
                                  final OutputStream output, final String name) throws IOException {
        // pack takes the whole unpacked archive as a byte array, so the instrumented result is
        // collected in memory before it is encoded again.
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final int count = instrumentStream(Pack200Streams.unpack(input),
                buffer, name);
        Pack200Streams.pack(buffer.toByteArray(), output);
        return count;
    }

}
