/*
 * Orders menu categories so that the one named "Boas Vindas" sorts ahead of the others. All other
 * pairs compare as equal.
 */
package br.com.solvovia.ifood.presentation.fragment;

import com.miretec.webservice.model.menu.CategoryMenu;

import java.util.Comparator;

final class CategoryMenuComparator implements Comparator {
    @Override
    public int compare(Object category1,Object category2){
        // The casts make a list holding anything other than CategoryMenu fail with
        // ClassCastException.
        return compareCategories((CategoryMenu) category1, (CategoryMenu) category2);
    }

    public int compareCategories(CategoryMenu c1, CategoryMenu c2){
        return compareWelcomeFirst(c1, c2);
    }

    private int compareWelcomeFirst(CategoryMenu c1, CategoryMenu c2){
        int result = 0;
        // The first argument's name is checked before the second's. A name that is null throws.
        if(c1.getName().equals("Boas Vindas")){
            result =  -1;
        }else if(c2.getName().equals("Boas Vindas")){
            result = 1;
        }
        return result;
    }

}
