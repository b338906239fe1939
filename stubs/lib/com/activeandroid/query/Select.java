/*
 * Stand-in for ActiveAndroid's Select query, which no registry serves: execute() returns the rows
 * of the from() class saved with Model.save().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class Select {

    private Class<? extends Model> table;

    public Select from(Class<? extends Model> table) {
        this.table = table;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return Model.rows(table);
    }
}
