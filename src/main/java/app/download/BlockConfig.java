/*
 * Holds a single nullable integer setting that is mapped to the field name "block".
 */
package app.download;

public class BlockConfig {

    @FieldName(name = "block")
    public Integer blockValue;

}
