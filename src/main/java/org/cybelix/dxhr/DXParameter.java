package org.cybelix.dxhr;

/**
 * Http parameter, a name and its value.
 * 
 */
public class DXParameter {

    private String name;
    private String value;

    public DXParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}
