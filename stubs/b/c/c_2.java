// Stand-in for PRDownloader's OnDownloadListener: a = complete, b = failed.
package b.c;

public interface c_2 {
    void a();

    void b(a_2 error);
}
