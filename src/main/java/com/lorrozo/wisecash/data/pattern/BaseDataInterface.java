/*
 * Declares getModelClass, which BaseData uses to choose the table each query targets.
 */
package com.lorrozo.wisecash.data.pattern;

public interface BaseDataInterface {

    public Class getModelClass();

}
