// Stand-in: FileDownloader's FileDownloadSampleListener under its obfuscated name c.f.a.q; c.f.a.a_2 calls it.
package c.f.a;

public class q {
    /** The download failed. */
    protected void a(a_2 task, Throwable e) {
    }

    /** The download finished and the file is at the task's path. */
    protected void b(a_2 task) {
    }
}
