/*
 * Turns a JSON string into an instance of a chosen class by delegating to JsonUtil, using its
 * strict or normal parse according to the flag fixed at construction.
 */
package net.norbevik;

import app.log.JsonUtil;

/**
 * 将Json字符串解析为目标类型的数据解析器
 */
public class ClassDataParser<T> implements DataParser{
    
    public Class targetClass;
    public boolean strict;
    
    /**
     * Defaults to non-strict parsing.
     */
    public ClassDataParser(Class targetClass) {
        this(targetClass, false);
    }
    
    /**
     * 
     * @param targetClass 数据解析的目标类型
     * @param strict 是否使用严格解析
     */
    public ClassDataParser(Class targetClass, boolean strict) {
        this.targetClass = targetClass;
        this.strict = strict;
    }
    
    @Override
    public Object parse(String data) {
        Object targetEntity = null;
        if(strict){
            targetEntity = JsonUtil.parseStrict(data, targetClass);
        }else{
            targetEntity = JsonUtil.parse(data, targetClass);
        }
        return targetEntity;
    }
}
