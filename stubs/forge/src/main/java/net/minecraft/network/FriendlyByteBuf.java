// Stand-in for Minecraft's FriendlyByteBuf (1.20.1): a growing byte buffer with varints and length-capped UTF-8 strings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes;
    private int size;
    private int read;

    public FriendlyByteBuf() {
        bytes = new byte[64];
    }

    public FriendlyByteBuf(byte[] bytes) {
        this.bytes = bytes;
        size = bytes.length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, size);
    }

    public void writeByte(int value) {
        if (size == bytes.length) {
            bytes = Arrays.copyOf(bytes, size * 2);
        }
        bytes[size++] = (byte) value;
    }

    public byte readByte() {
        if (read >= size) {
            throw new IndexOutOfBoundsException("No byte left to read at " + read);
        }
        return bytes[read++];
    }

    public void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeByte(value >>> shift);
        }
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | readByte() & 0xFF;
        }
        return value;
    }

    public void writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = readByte();
            value |= (b & 0x7F) << 7 * i;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public void m_130072_(String text, int maxLength) {
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        if (text.length() > maxLength || utf.length > maxLength * 3) {
            // Throws IllegalArgumentException where Minecraft throws Netty's EncoderException, so
            // code catching that type misses it here.
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        m_130130_(utf.length);
        for (byte b : utf) {
            writeByte(b);
        }
    }

    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length < 0 || length > maxLength * 3 || length > size - read) {
            // Both checks here throw IllegalStateException where Minecraft throws Netty's
            // DecoderException.
            throw new IllegalStateException("Bad encoded string length " + length + " (max " + maxLength * 3 + ")");
        }
        String text = new String(bytes, read, length, StandardCharsets.UTF_8);
        read += length;
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }
}
