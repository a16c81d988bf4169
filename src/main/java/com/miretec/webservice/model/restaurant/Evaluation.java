/*
 * Holds a customer's evaluation of one order: a free comment, a reply, a visible flag and one
 * grade for each criterion. Order links to an evaluation, and each of its items pairs an
 * EvaluationCriteria with a grade.
 */
package com.miretec.webservice.model.restaurant;

import java.io.Serializable;
import java.util.List;

public class Evaluation implements Serializable {

    private Long orderNumber;
    private String comment;
    /** The restaurant's answer to the comment. */
    private String reply;
    private Boolean visible;
    /**
     * One entry for each criterion graded; the list may be null until it is set.
     */
    private List<EvaluationItem> evaluationItens;

    public void setOrderNumber(Long orderNumber) { this.orderNumber = orderNumber; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getReply() { return reply; }
    public Boolean getVisible() { return visible; }
    public void setVisible(Boolean visible) { this.visible = visible; }
    public List<EvaluationItem> getEvaluationItens() { return evaluationItens; }
    public void setEvaluationItens(List<EvaluationItem> evaluationItens) { this.evaluationItens = evaluationItens; }
}
