package solvitix.model;

/**
 * A result of inspecting a model element.
 */
public class InspectionResult {
}
