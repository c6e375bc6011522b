/*
 * Edits one work period and keeps its derived fields in step with its dates. A listener on
 * workPeriodsDs runs calculateName once the item has loaded. When the start date is edited, it
 * sets the end date six days later and recalculates the name. When the end date is edited, it
 * attaches a start-before-end validator and recomputes the day count and the weekday captions.
 * calculateName reads the latest stored period from lastWorkPeriodDs to decide this period's
 * number, its start date, whether it closes the parent and which fields stay editable.
 */
package com.company.magerror.gui.workperiods;

import com.company.magerror.entity.WorkPeriods;
import com.haulmont.cuba.gui.components.AbstractEditor;
import com.haulmont.cuba.gui.components.Action;
import com.haulmont.cuba.gui.components.CheckBox;
import com.haulmont.cuba.gui.components.Component;
import com.haulmont.cuba.gui.components.DateField;
import com.haulmont.cuba.gui.components.DialogAction;
import com.haulmont.cuba.gui.components.Field;
import com.haulmont.cuba.gui.components.IFrame;
import com.haulmont.cuba.gui.components.ValidationException;
import com.haulmont.cuba.gui.data.CollectionDatasource;
import com.haulmont.cuba.gui.data.Datasource;
import com.haulmont.cuba.gui.data.impl.DsListenerAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang.BooleanUtils;

public class WorkPeriodsEdit extends AbstractEditor<WorkPeriods> {

    @Inject
    private Datasource<WorkPeriods> workPeriodsDs;
    @Inject
    private CollectionDatasource<WorkPeriods, UUID> lastWorkPeriodDs;


    @Named("fieldGroup.end_period_date")
    protected DateField endDateField;

    @Named("fieldGroup.start_period_date")
    protected DateField startDateField;

    @Named("fieldGroup.parent_clouser")
    protected CheckBox parentClouserCheckBox;


    @Override
    public void init(Map<String, Object> params) {
        workPeriodsDs.addListener(new DsListenerAdapter<WorkPeriods>() {

            @Override
            public void stateChanged(Datasource<WorkPeriods> ds, Datasource.State prevState, Datasource.State state) {
                // Only a datasource in the VALID state holds an item whose fields can be read, so
                // all earlier states are ignored.
                if (state != Datasource.State.VALID)
                    return;

                calculateName();


            }

            @Override
            public void valueChanged(WorkPeriods source, String property, Object prevValue, Object value) {

                if ("start_period_date".equals(property) && value != null) {
                    calculateEndDate();
                    if (startDateField.isEditable())
                        calculateName();
                }
                if ("end_period_date".equals(property) && value != null) {

                    // Start date must be before end date
                    endDateField.addValidator(new Field.Validator() {
                        @Override
                        public void validate(Object value) throws ValidationException {
                            Date date1 = getItem().getStart_period_date();
                            Date date2 = (Date) value;

                            // Equal dates fail as well, because the start must be strictly
                            // earlier: a start and an end on the same day are rejected.
                            if (date1 == null || date2 == null || date1.before(date2)) {
                                return;
                            }
                            throw new ValidationException(MessageFormat.format("start date {0} must be before end date {1}", date1, date2));
                        }
                    });

                    calculateCountDays();
                    calculateDaysOfWeek();
                }

            }
        });
    }

    private void calculateStartDate(UUID lastId) {

        // Uses the day after the latest period's end, so an end on the 7th gives a start on the
        // 8th. getItemNN requires lastId to be present in the datasource.
        Date lastDate = lastWorkPeriodDs.getItemNN(lastId).getEnd_period_date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(lastDate);
        cal.add(Calendar.DATE, +1);
        getItem().setStart_period_date(cal.getTime());
    }


    private void calculateName() {

        List<String> listPeriods = Arrays.asList("Смена 1", "Смена 2", "Смена 3", "Смена 4", "Смена 5");
        int count = 1;

        lastWorkPeriodDs.refresh();
        List<UUID> arrayId = new ArrayList<UUID>();
        for (WorkPeriods period : lastWorkPeriodDs.getItems()) {
            arrayId.add(period.getId());
        }

        if (!arrayId.isEmpty()) {
            UUID lastId = arrayId.get(0);
            UUID currentId = getItem().getId();

            // A different id means this item is a new period following the latest one. It starts
            // the day after that period and continues its numbering, unless the latest period
            // closed the parent (parent_clouser), in which case numbering restarts at 1.
            if (!lastId.equals(currentId)) {
                calculateStartDate(lastId);
                boolean lastCloser = BooleanUtils.isTrue(lastWorkPeriodDs.getItemNN(lastId).getParent_clouser());

                if (!lastCloser) {
                    count = lastWorkPeriodDs.getItemNN(lastId).getNumber_period() + 1;

                    // For the fourth period the user is asked whether to close the parent. Yes
                    // sets parent_clouser, while No leaves it unchanged.
                    if (count == 4) {
                        showOptionDialog(getMessage("Close period?"), getMessage("Close period?"), IFrame.MessageType.CONFIRMATION, new Action[]{
                                new DialogAction(DialogAction.Type.YES) {
                                    public void actionPerform(Component component) {
                                        getItem().setParent_clouser(true);
                                    }
                                },
                                new DialogAction(DialogAction.Type.NO)
                        });
                    }
                    // The fifth period always closes the parent, so the next new period restarts
                    // at count 1.
                    if (count == 5) {
                        getItem().setParent_clouser(true);
                    }


                } else {
                    count = 1;

                }

            } else {
                // When editing the latest period itself, its own number is kept and the end date
                // becomes editable. For number 4 the closing flag can also be changed by hand.
                endDateField.setEditable(true);
                count = getItem().getNumber_period();
                if (count == 4) {
                    parentClouserCheckBox.setEditable(true);
                    showNotification("You can open - close period", NotificationType.TRAY);
                }

            }
        } else {
            // No periods are stored yet, so the start date is entered by hand and count stays 1.
            startDateField.setEditable(true);
        }

        Date dateName = getItem().getStart_period_date();
        if (dateName == null) {
            return;
        }
        // A first period is named after the month of its end date, while later ones use their
        // start date.
        if (count == 1) {
            dateName = getItem().getEnd_period_date();
        }

        calculateDaysOfWeek();
        getItem().setNumber_period(count);
        // The name is the list label for count followed by " /", the two-digit month, a dot and
        // the two-digit year; count 2 with a March date gives the second label followed by "
        // /03.".
        getItem().setName(String.format("%s /%tm.%ty", listPeriods.get(count - 1), dateName, dateName));
    }

    private void calculateDaysOfWeek() {

        List<String> listDays = Arrays.asList("Воскресенье", "Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота");
        Calendar cal = Calendar.getInstance();
        Date date = getItem().getStart_period_date();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
        // Sunday-first list, and the weekday name becomes the field caption.
        String dayName = listDays.get(cal.get(Calendar.DAY_OF_WEEK) - 1);
        startDateField.setCaption(dayName);

        date = getItem().getEnd_period_date();
        cal.setTime(date);
        dayName = listDays.get(cal.get(Calendar.DAY_OF_WEEK) - 1);
        endDateField.setCaption(dayName);
    }

    private void calculateCountDays() {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        Date date1 = getItem().getStart_period_date();
        Date date2 = getItem().getEnd_period_date();
        cal1.setTime(date1);
        cal2.setTime(date2);
        long diff = (cal2.getTimeInMillis() - cal1.getTimeInMillis());
        // Whole days between the two dates plus one, so both ends are counted: an end six days
        // after the start gives 7. Rounding absorbs a daylight-saving hour.
        int count = (int) (Math.round(diff / 1000.0 / 60 / 60 / 24) + 1);
        getItem().setCounter_day(count);
    }

    private void calculateEndDate() {
        Calendar cal = Calendar.getInstance();
        Date date = getItem().getStart_period_date();
        cal.setTime(date);
        // Periods default to seven days inclusive, so the end is set six days after the start.
        cal.add(Calendar.DATE, +6);
        getItem().setEnd_period_date(cal.getTime());
    }


}
