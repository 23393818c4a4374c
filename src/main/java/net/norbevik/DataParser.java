/*
 * Contract for turning a string into an object; HttpRequest holds one.
 */
package net.norbevik;

/**
 * 数据解析器接口。
 */
public interface DataParser {

    public Object parse(String data);

}
