/*
 * Merges several adapters into one list and puts a header row before each section, in insertion
 * order. Every position lookup walks the sections in the map's order, treating each section as its
 * header plus its child's count and subtracting that size until the position falls inside one.
 * Headers come from a string ArrayAdapter that addSection fills in the same order. View types are
 * 0 for headers, with a separate range per section, so recycled views never cross sections.
 * toggleItem manages a checked-state list owned by the caller.
 */
package br.com.solvovia.ifood.presentation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import br.com.solvovia.ifood.cachorrodorosario.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionedAdapter extends BaseAdapter
{
    /**
     * The map keeps insertion order, so a section's place in this map must equal its header's
     * index in headerAdapter.
     */
    public final Map<String, Adapter> sections = new LinkedHashMap<>();
    public final ArrayAdapter<String> headerAdapter;

    public SectionedAdapter(Context context)
    {
        headerAdapter = new ArrayAdapter<>(context, R.layout.view_filter_list_header, R.id.list_header_title);
    }

    public void addSection(String section, Adapter adapter)
    {
        // Section names must be unique. Re-adding a name appends a second header, while the map
        // keeps its single entry in the first place with the new adapter, so headers and sections
        // fall out of step.
        headerAdapter.add(section);
        sections.put(section, adapter);
    }

    public Adapter getSection(String section)
    {
        return sections.get(section);
    }

    @Override
    public Object getItem(int position)
    {
        for (String section : sections.keySet())
        {
            Adapter adapter = sections.get(section);
            // Example with sections A (2 items) and B (3 items): position 0 is header A, 1–2 are
            // A's items, 3 is header B and 4–6 are B's items. For position 5, A's size 3 is
            // subtracted, leaving 2, so B's item 1 is returned.
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (position == 0)
                return section;
            if (position < size)
                return adapter.getItem(position - 1);

            // otherwise jump into next section
            position -= size;
        }
        // A position past the last section returns null.
        return null;
    }

    @Override
    public int getCount()
    {
        // total together all sections, plus one for each section header
        int total = 0;
        for (Adapter adapter : sections.values())
        {
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public int getViewTypeCount()
    {
        // assume that headers count as one, then total all sections
        int total = 1;
        for (Adapter adapter : sections.values())
        {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position)
    {
        int type = 1;
        for (String section : sections.keySet())
        {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (position == 0)
                return 0;
            if (position < size)
                return type + adapter.getItemViewType(position - 1);

            // otherwise jump into next section
            position -= size;
            // The offset grows by each passed section's type count, keeping the ranges from
            // overlapping.
            type += adapter.getViewTypeCount();
        }
        // A position past the end returns -1.
        return -1;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Header rows (type 0) are disabled so they cannot be clicked. Every other result,
        // including -1 for out-of-range positions, counts as enabled.
        return (getItemViewType(position) != 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int sectionnum = 0;
        for (String section : sections.keySet())
        {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (position == 0)
                return headerAdapter.getView(sectionnum, convertView, parent);
            if (position < size)
                return adapter.getView(position - 1, convertView, parent);

            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void toggleItem(int position, Boolean multiselection, List<Boolean> checkedState)
    {
        // Multi-select flips only this entry. Single-select clears every entry and then checks
        // this one, leaving exactly one true. The position indexes checkedState directly, and a
        // null multiselection throws NullPointerException on unboxing.
        if (multiselection)
            checkedState.set(position, !checkedState.get(position));
        else
        {
            this.clearItems(checkedState);
            checkedState.set(position, true);
        }
    }

    private void clearItems(List<Boolean> checkedState)
    {
        // Sets every entry to false in place, keeping the list's size.
        for (int i = 0; i < checkedState.size(); i++)
            checkedState.set(i, false);
    }
}
