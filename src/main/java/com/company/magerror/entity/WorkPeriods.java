/*
 * Maps one row of the MAGERROR_WORK_PERIODS table to a CUBA persistent entity describing a dated
 * period, inheriting its id and bookkeeping columns from StandardEntity. The accessors only read
 * and write fields, so column constraints are checked by the database when the entity is saved.
 */
package com.company.magerror.entity;

import com.haulmont.chile.core.annotations.NamePattern;
import com.haulmont.cuba.core.entity.StandardEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Table(name = "MAGERROR_WORK_PERIODS")
@Entity(name = "magerror$WorkPeriods")
@NamePattern("%s|name")
public class WorkPeriods extends StandardEntity {
    private static final long serialVersionUID = 6708762135405809716L;

    /**
     * Stored as a DATE, so any time of day is dropped; unique, so no two periods may start on the
     * same day.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "START_PERIOD_DATE", nullable = false, unique = true)
    protected Date start_period_date;

    /**
     * Same DATE handling as the start date; no two periods may end on the same day.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "END_PERIOD_DATE", nullable = false, unique = true)
    protected Date end_period_date;

    @Column(name = "COUNTER_DAY")
    protected Integer counter_day;

    @Column(name = "NAME", nullable = false, unique = true)
    protected String name;

    @Column(name = "PARENT_CLOUSER")
    protected Boolean parent_clouser;

    /**
     * Required but not unique, so several rows may carry the same number.
     */
    @Column(name = "NUMBER_PERIOD", nullable = false)
    protected Integer number_period;

    /**
     * Setters do no checks: a null required value fails only when the row is written.
     */
    public void setStart_period_date(Date start_period_date) {
        this.start_period_date = start_period_date;
    }

    public Date getStart_period_date() {
        return start_period_date;
    }

    public void setEnd_period_date(Date end_period_date) {
        this.end_period_date = end_period_date;
    }

    public Date getEnd_period_date() {
        return end_period_date;
    }

    public void setCounter_day(Integer counter_day) {
        this.counter_day = counter_day;
    }

    public Integer getCounter_day() {
        return counter_day;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setParent_clouser(Boolean parent_clouser) {
        this.parent_clouser = parent_clouser;
    }

    public Boolean getParent_clouser() {
        return parent_clouser;
    }

    public void setNumber_period(Integer number_period) {
        this.number_period = number_period;
    }

    public Integer getNumber_period() {
        return number_period;
    }


}
