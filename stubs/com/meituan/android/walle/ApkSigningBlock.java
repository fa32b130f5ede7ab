/*
 * Stand-in for the walle library (no registry serves it as a jar): reads and rewrites the ID-value
 * pairs of an APK's signing block (APK Signature Scheme v2). The block sits right before the
 * central directory; the v2 digests cover neither the block's other pairs nor the central
 * directory offset, so a pair can be replaced and the APK still verifies.
 */
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class ApkSigningBlock {
    /** The ID of the pair that holds the channel JSON. */
    static final int CHANNEL_ID = 0x71777777;
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    private static final int EOCD_SIZE = 22;

    final long blockStart;
    final long centralDirOffset;
    final long eocdOffset;
    final Map<Integer, byte[]> pairs = new LinkedHashMap<>();

    private ApkSigningBlock(RandomAccessFile file) throws IOException, SignatureNotFoundException {
        eocdOffset = findEocd(file);
        centralDirOffset = read(file, eocdOffset + 16, 4).getInt() & 0xffffffffL;
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("No APK Signing Block before the central directory");
        }
        ByteBuffer footer = read(file, centralDirOffset - 24, 24);
        long size = footer.getLong();
        byte[] magic = new byte[16];
        footer.get(magic);
        if (!java.util.Arrays.equals(magic, MAGIC) || size < 24 || size > centralDirOffset - 8) {
            throw new SignatureNotFoundException("No APK Signing Block before the central directory");
        }
        blockStart = centralDirOffset - size - 8;
        ByteBuffer block = read(file, blockStart, (int) (size - 16));
        if (block.getLong() != size) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        while (block.remaining() >= 12) {
            long length = block.getLong();
            if (length < 4 || length > block.remaining()) {
                throw new SignatureNotFoundException("Broken APK Signing Block pair");
            }
            int id = block.getInt();
            byte[] value = new byte[(int) length - 4];
            block.get(value);
            pairs.put(id, value);
        }
    }

    static ApkSigningBlock read(File apk) throws IOException, SignatureNotFoundException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            return new ApkSigningBlock(file);
        }
    }

    /** Writes the block with the current pairs back, moving the central directory after it. */
    void write(File apk) throws IOException {
        int pairsSize = 0;
        for (byte[] value : pairs.values()) {
            pairsSize += 12 + value.length;
        }
        long size = pairsSize + 24L;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size);
        for (Map.Entry<Integer, byte[]> pair : pairs.entrySet()) {
            block.putLong(pair.getValue().length + 4L).putInt(pair.getKey()).put(pair.getValue());
        }
        block.putLong(size).put(MAGIC);
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            ByteBuffer tail = read(file, centralDirOffset, (int) (file.length() - centralDirOffset));
            tail.putInt((int) (eocdOffset - centralDirOffset) + 16, (int) (blockStart + block.capacity()));
            file.setLength(blockStart);
            file.seek(blockStart);
            file.write(block.array());
            file.write(tail.array());
        }
    }

    private static long findEocd(RandomAccessFile file) throws IOException, SignatureNotFoundException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            throw new SignatureNotFoundException("Not a zip file");
        }
        int scan = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer end = read(file, length - scan, scan);
        for (int i = scan - EOCD_SIZE; i >= 0; i--) {
            if (end.getInt(i) == 0x06054b50 && (end.getShort(i + 20) & 0xffff) == scan - EOCD_SIZE - i) {
                return length - scan + i;
            }
        }
        throw new SignatureNotFoundException("Not a zip file: no end of central directory");
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
