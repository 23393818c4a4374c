/*
 * Decodes several concatenated gzip members as one stream. At the end of a member, read pushes any
 * bytes beyond the trailer back into the shared PushbackInputStream and starts a new instance on
 * the same source. The first instance then forwards every read to the newest member through next.
 */
package app.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

public class MultiMemberGzipInputStream extends GZIPInputStream {
    /**
     * Set once no input follows a member; from then on read returns -1.
     */
    public boolean eof;
    public MultiMemberGzipInputStream head;
    public MultiMemberGzipInputStream next;

    /**
     * -1 means the default buffer size; any other value is passed as GZIPInputStream's buffer size
     * to each following member.
     */
    public int memberLength = -1;

    public MultiMemberGzipInputStream(MultiMemberGzipInputStream cur) throws IOException {
        super(cur.in);
        this.head = cur.head == null ? cur : cur.head;
        this.head.next = this;
    }

    public MultiMemberGzipInputStream(MultiMemberGzipInputStream cur, int memberLength)
            throws IOException {
        super(cur.in, memberLength);
        this.memberLength = memberLength;
        this.head = cur.head == null ? cur : cur.head;
        this.head.next = this;
    }

    public MultiMemberGzipInputStream(InputStream in) throws IOException {
        // The pushback capacity of 1024 limits how many bytes past a trailer can be unread.
        super(new PushbackInputStream(in, 1024));
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (eof) {
            return -1;
        }
        if (next != null) {
            return next.read(b, off, len);
        }

        int bytesRead = super.read(b, off, len);
        if (bytesRead == -1) {
            // End of this gzip member: the input may hold further concatenated members.
            // Push back the bytes the inflater read beyond the 8-byte trailer.
            int remaining = inf.getRemaining() - 8;
            // Inflater input left over after the 8-byte trailer already belongs to the next
            // member.
            if (remaining > 0) {
                ((PushbackInputStream) in).unread(buf, this.len - remaining, remaining);
            } else {
                // Nothing remains buffered, so one byte is read to tell another member from the
                // end of input.
                byte[] tmpbuf = new byte[1];
                if (in.read(tmpbuf, 0, 1) == -1) {
                    // done: no more input
                    eof = true;
                    return -1;
                }
                ((PushbackInputStream) in).unread(tmpbuf, 0, 1);
            }
            MultiMemberGzipInputStream gzin;
            if (memberLength == -1) {
                // The new member reads its gzip header on construction, which is why the bytes are
                // pushed back first.
                gzin = new MultiMemberGzipInputStream(this);
            } else {
                gzin = new MultiMemberGzipInputStream(this, memberLength);
            }
            return gzin.read(b, off, len);
        }

        return bytesRead;
    }

}
