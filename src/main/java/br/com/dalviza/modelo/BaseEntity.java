/*
 * Common base of the model's records.
 */
package br.com.dalviza.modelo;

public abstract class BaseEntity implements java.io.Serializable {
}
