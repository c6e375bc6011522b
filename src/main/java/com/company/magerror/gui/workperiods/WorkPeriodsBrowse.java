/*
 * Lists work periods and lets only the most recent one be edited or removed. A listener on the
 * table's datasource repaints the table whenever its collection changes. On each selection change
 * it reloads lastWorkPeriodDs, takes the id of that datasource's first item as the latest period,
 * and compares it with the selected row to switch the edit and remove buttons. The check relies on
 * lastWorkPeriodDs returning the latest period first.
 */
package com.company.magerror.gui.workperiods;

import com.company.magerror.entity.WorkPeriods;
import com.haulmont.cuba.gui.components.AbstractLookup;
import com.haulmont.cuba.gui.components.Button;
import com.haulmont.cuba.gui.components.Table;
import com.haulmont.cuba.gui.data.CollectionDatasource;
import com.haulmont.cuba.gui.data.CollectionDatasourceListener;
import com.haulmont.cuba.gui.data.Datasource;
import com.haulmont.cuba.gui.data.impl.CollectionDsListenerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class WorkPeriodsBrowse extends AbstractLookup {


    @Inject
    private Button removeBtn;
    @Inject
    private Button editBtn;
    @Inject
    private Table workPeriodsesTable;
    @Inject
    private CollectionDatasource<WorkPeriods, UUID> lastWorkPeriodDs;
    @Inject
    private CollectionDatasource<WorkPeriods, UUID> workPeriodsesDs;


    @Override
    public void init(Map<String, Object> params) {

        workPeriodsesDs.addListener(new CollectionDsListenerAdapter<WorkPeriods>() {

            @Override
            public void collectionChanged(CollectionDatasource ds, CollectionDatasourceListener.Operation operation, List<WorkPeriods> items) {
                workPeriodsesTable.refresh();
            }

            @Override
            public void itemChanged(Datasource<WorkPeriods> ds, @Nullable WorkPeriods prevItem, @Nullable WorkPeriods item) {

                // Reloaded on every selection change so that a period added or removed since the
                // screen opened is taken into account before the ids are compared.
                lastWorkPeriodDs.refresh();
                List<UUID> arrayId = new ArrayList<UUID>();
                for (WorkPeriods period : lastWorkPeriodDs.getItems()) {
                    arrayId.add(period.getId());
                }
                if (!arrayId.isEmpty()) {
                    // The first item's id stands for the latest period. If the datasource is empty
                    // or no row is selected, both buttons keep whatever state they already had.
                    UUID lastId = arrayId.get(0);
                    WorkPeriods workPeriods = (WorkPeriods) workPeriodsesTable.getSingleSelected();
                    if (workPeriods != null) {
                        UUID selectedId = workPeriods.getId();

                        // Only the latest period may be edited or removed
                        if (lastId.equals(selectedId)) {
                            editBtn.setEnabled(true);
                            removeBtn.setEnabled(true);
                        } else {
                            editBtn.setEnabled(false);
                            removeBtn.setEnabled(false);
                        }

                    }
                }

            }
        });


    }


}
