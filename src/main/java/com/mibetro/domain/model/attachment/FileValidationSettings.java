package com.mibetro.domain.model.attachment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * DTO объекта представляющий данные общихи правил для валидации прикрепляемых файлов
 *
 */
public class FileValidationSettings implements Serializable {
    /**
     * Допустимые расширения файлов
     */
    @Expose
    @SerializedName("Extensions")
    private List<String> extensions;
    /**
     * Недопустимые символы
     */
    @Expose
    @SerializedName("InvalidCharacters")
    private List<String> invalidCharacters;
    /**
     * Недопустимые имена файла
     */
    @Expose
    @SerializedName("InvalidNames")
    private List<String> invalidNames;

    /**
     * @return {@link List} of {@link String} of valid file extensions
     */
    public List<String> getValidExtensions() {
        return extensions;
    }

    /**
     * @return {@link List} of {@link String} of invalid characters for file display as name
     */
    public List<String> getInvalidCharacters() {
        return invalidCharacters;
    }

    /**
     * @return {@link List} of {@link String} of invalid text for file display as name
     */
    public List<String> getInvalidNames() {
        return invalidNames;
    }


    @Override
    public String toString() {
        // Label text differs from the class name; only log output depends on it.
        return "DTOValidationSettings{" +
                "extensions=" + extensions +
                ", invalidCharacters=" + invalidCharacters +
                ", invalidNames=" + invalidNames +
                '}';
    }
}
