// Stand-in for the image compression library's CompressionPredicate: whether a file is compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {
  boolean apply(String path);
}
