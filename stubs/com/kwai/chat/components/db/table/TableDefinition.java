// Stand-in for the chat components' table definition (outside library): a table name and ordered columns after _id.
package com.kwai.chat.components.db.table;

import java.util.ArrayList;
import java.util.List;

public class TableDefinition {
    private final String tableName;
    private final List<String[]> columns = new ArrayList<>();

    public TableDefinition(String tableName) {
        this.tableName = tableName;
    }

    public void addColumn(String name, String type) {
        columns.add(new String[] {name, type});
    }

    public String getTableName() {
        return tableName;
    }

    public List<String> getColumnNames() {
        List<String> names = new ArrayList<>();
        names.add("_id");
        for (String[] column : columns) {
            names.add(column[0]);
        }
        return names;
    }

    public String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String[] column : columns) {
            sql.append(", ").append(column[0]).append(' ').append(column[1].trim());
        }
        return sql.append(')').toString();
    }
}
